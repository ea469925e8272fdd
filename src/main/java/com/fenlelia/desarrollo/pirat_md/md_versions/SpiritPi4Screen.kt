/*
 * Reuses the main screen and, after the base setup, registers itself as buttonCallback, so each
 * tap the base listener passes on shows a toast with that view's id.
 */
package com.fenlelia.desarrollo.pirat_md.md_versions

import android.os.Bundle
import android.view.View

import com.fenlelia.desarrollo.pirat_md.frags_update.showToast

class SpiritPi4Screen : MainFragment(), MainFragment.ButtonCallback {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        buttonCallback = this

        showToast("SpiritPi4Screen")

    }

    companion object {
        @JvmStatic
        fun newInstance() = SpiritPi4Screen()
    }

    override fun onClick(buttonId: Int) {
        showToast("Id clicked $buttonId")
    }


}
