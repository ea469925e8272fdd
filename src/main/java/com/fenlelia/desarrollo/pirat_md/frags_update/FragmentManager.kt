/*
 * Swaps the fragment shown in the activity's placeholder container and picks which detector screen
 * to build from a saved preference. The last fragment passed to setFragment is kept in a shared
 * singleton field.
 */
package com.fenlelia.desarrollo.pirat_md.frags_update

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.fenlelia.desarrollo.pirat_md.R
import com.fenlelia.desarrollo.pirat_md.md_versions.DefaultScreen
import com.fenlelia.desarrollo.pirat_md.md_versions.SpiritPi4Screen
import com.fenlelia.desarrollo.pirat_md.md_versions.SpiritPiScreen
import com.fenlelia.desarrollo.pirat_md.utils_update.MainViewModel

object FragmentManager {

    var currentFrag: Fragment? = null

    fun setFragment (newFrag: Fragment, activity: AppCompatActivity) {
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.password_go_in, R.anim.password_go_out)
        transaction.replace(R.id.placeHolder, newFrag)
        transaction.commit()
        // commit is asynchronous, so currentFrag names the requested fragment as soon as it is
        // queued, before the fragment is attached.
        currentFrag = newFrag
    }

    fun getMdVersion(context: Context, model: MainViewModel): Fragment {
        // The version is stored as a string: "1" selects SpiritPiScreen and "2" selects
        // SpiritPi4Screen. "0", any other value, or missing preferences (a null result) fall back
        // to DefaultScreen.
        return when(model.defPrefs?.getString(context.getString(R.string.choose_version_key), "0")){
            "0" -> DefaultScreen.newInstance()
            "1" -> SpiritPiScreen.newInstance()
            "2" -> SpiritPi4Screen.newInstance()
            else -> DefaultScreen.newInstance()
        }
    }

}
