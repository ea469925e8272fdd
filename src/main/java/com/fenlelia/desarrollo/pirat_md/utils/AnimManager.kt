/*
 * Keeps one shared scale animation, loaded from resources, and plays it on a newly selected view
 * after stopping the previous one.
 */
package com.fenlelia.desarrollo.pirat_md.utils

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.fenlelia.desarrollo.pirat_md.R

object AnimManager {

    var scaleAnim: Animation? = null

    fun loadAnimation(context: Context) {
        scaleAnim = AnimationUtils.loadAnimation(context, R.anim.scale_anim)
    }

    fun startScaleAnim(view: View, viewToCancel: View?){
        viewToCancel?.clearAnimation()
        // Passing the same view twice only stops it, which deselects.
        if (viewToCancel != view) view.startAnimation(scaleAnim)
    }
}
