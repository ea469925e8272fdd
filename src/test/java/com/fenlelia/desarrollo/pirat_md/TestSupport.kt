/*
 * Shared helpers for the Robolectric tests: start() seeds preferences and launches MainActivity2,
 * and the extensions read the fragment in placeHolder, its binding and settings preferences. Call
 * idle() after clicks that change the screen, before reading it.
 */
package com.fenlelia.desarrollo.pirat_md

import android.content.Context
import android.os.Looper
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import com.fenlelia.desarrollo.pirat_md.activitys.MainActivity2
import com.fenlelia.desarrollo.pirat_md.frags_update.MainSettingsFragment
import com.fenlelia.desarrollo.pirat_md.md_versions.MainFragment
import com.fenlelia.desarrollo.pirat_md.utils.Constants
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

val app: Context get() = RuntimeEnvironment.getApplication()

fun defPrefs() = PreferenceManager.getDefaultSharedPreferences(app)

/**
 * This is a separate file from defPrefs: the sensor flag lives here, while version and theme live
 * in the default preferences.
 */
fun appPrefs() = app.getSharedPreferences(Constants.MY_PREF, Context.MODE_PRIVATE)

/** Starts MainActivity2 as the launcher does; by default the sensor was chosen on an earlier start. */
fun start(version: String? = null, theme: String? = null, sensorChosen: Boolean = true): MainActivity2 {
    // Only the given values are written and nothing is cleared, so earlier writes in the same test
    // stay. commit is synchronous, so the activity sees them.
    defPrefs().edit().apply {
        version?.let { putString(app.getString(R.string.choose_version_key), it) }
        theme?.let { putString(app.getString(R.string.set_theme_key), it) }
    }.commit()
    if (sensorChosen) appPrefs().edit().putBoolean("alertSetSensor", true).commit()
    return Robolectric.buildActivity(MainActivity2::class.java).setup().get()
}

fun MainActivity2.screen() = supportFragmentManager.findFragmentById(R.id.placeHolder)

/**
 * Throws ClassCastException while settings are shown.
 */
val MainActivity2.binding get() = (screen() as MainFragment).binding

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Taps the settings button of the version screen shown. */
fun MainActivity2.openSettings(): MainSettingsFragment {
    binding.bSettings.performClick()
    idle()
    return screen() as MainSettingsFragment
}

/**
 * Fails with NullPointerException when the key has no preference.
 */
fun MainSettingsFragment.pref(key: Int) = findPreference<Preference>(getString(key))!!
