/*
 * Launches MainActivity2 through the full Robolectric lifecycle. It prints the activity, the
 * action bar title, the fragment in placeHolder and every visible text, plus the texts of a dialog
 * that is still showing.
 */
package com.fenlelia.desarrollo.pirat_md

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenlelia.desarrollo.pirat_md.activitys.MainActivity2
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Not a test: the README's start command. Launches MainActivity2 as Android would and prints what
 * the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        println("Activity: ${activity.javaClass.simpleName}, title: ${activity.supportActionBar?.title}")
        println("Screen in placeHolder: ${activity.supportFragmentManager.findFragmentById(R.id.placeHolder)?.javaClass?.simpleName}")
        println("Texts: ${texts(activity.window.decorView)}")
        val dialog = ShadowDialog.getLatestDialog()
        // getLatestDialog gives null when no dialog was created.
        if (dialog?.isShowing == true) println("Dialog open: ${texts(dialog.window!!.decorView)}")
    }

    /**
     * Walks the view tree depth first; a view that is not VISIBLE hides its whole subtree, and
     * buttons count because they are TextViews.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
