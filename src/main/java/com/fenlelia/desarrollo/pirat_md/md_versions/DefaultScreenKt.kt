@file:JvmName("DefaultScreenKt")

package com.fenlelia.desarrollo.pirat_md.md_versions

/**
 * Upper bound for the progress bar and the +/- threshold buttons.
 */
const val MAX_PROGRESS = 200
