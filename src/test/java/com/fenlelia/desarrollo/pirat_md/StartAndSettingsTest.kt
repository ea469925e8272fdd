/*
 * Drives MainActivity2 from a cold start through the sensor dialog, the stored version and theme,
 * the settings screen and its up and back navigation, and also covers PreferenceTutoActivity.
 * Preferences written by start() persist across later start() calls within the same test, so later
 * starts see earlier choices. The applied theme is checked by resolving colorPrimary and comparing
 * it with color resources.
 */
package com.fenlelia.desarrollo.pirat_md

import android.content.Intent
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.preference.ListPreference
import com.fenlelia.desarrollo.pirat_md.activitys.MainActivity2
import com.fenlelia.desarrollo.pirat_md.frags_update.MainSettingsFragment
import com.fenlelia.desarrollo.pirat_md.md_versions.DefaultScreen
import com.fenlelia.desarrollo.pirat_md.md_versions.MainFragment
import com.fenlelia.desarrollo.pirat_md.md_versions.SpiritPi4Screen
import com.fenlelia.desarrollo.pirat_md.md_versions.SpiritPiScreen
import com.fenlelia.desarrollo.pirat_md.utils.PreferenceTutoActivity
import com.fenlelia.desarrollo.pirat_md.utils.TutoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartAndSettingsTest {

    /**
     * Resolves the theme's colorPrimary with references followed, so data holds the color value
     * itself and can be compared with a color resource.
     */
    private fun MainActivity2.primaryColor() = TypedValue().also {
        theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, it, true)
    }.data

    @Test
    fun firstStartShowsDefaultScreenAndTheChooseSensorDialog() {
        val activity = start(sensorChosen = false)
        assertTrue(activity.screen() is DefaultScreen)
        assertEquals(ContextCompat.getColor(activity, R.color.gray_main), activity.primaryColor())
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.bInternal)!!.performClick()
        assertFalse(dialog.isShowing)
        // Clears the latest dialog, so the null check below sees only dialogs from the second
        // start. start(sensorChosen = false) writes no flag, so the dialog stays away only if the
        // internal choice stored one.
        ShadowDialog.reset()
        start(sensorChosen = false)
        assertNull("never shown again", ShadowDialog.getLatestDialog())
    }

    @Test
    fun externalSensorSavesTheChoiceAndOpensSettings() {
        val activity = start(sensorChosen = false)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bExternal)!!.performClick()
        // Runs what the click posted to the main looper before the screen is read.
        idle()
        assertTrue(activity.screen() is MainSettingsFragment)
        assertTrue(activity.model.getBoolPref("alertSetSensor"))
    }

    @Test
    fun storedThemeAndVersionPickTheStart() {
        // Version "1" maps to SpiritPiScreen, while the unknown "7" falls back to DefaultScreen.
        assertTrue(start(version = "1").screen() is SpiritPiScreen)
        assertTrue(start(version = "7").screen() is DefaultScreen)
        val activity = start(version = "2", theme = "1")
        assertTrue(activity.screen() is SpiritPi4Screen)
        assertEquals(ContextCompat.getColor(activity, R.color.blue_light), activity.primaryColor())
        assertTrue(ShadowToast.showedToast("SpiritPi4Screen"))
        // activity.binding casts the shown screen to MainFragment, so SpiritPi4Screen is one; its
        // bMas toast shows the clicked view id.
        activity.binding.bMas.performClick()
        assertEquals("Id clicked ${R.id.bMas}", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun settingsShowSummariesSaveChoicesAndApplyThem() {
        val activity = start()
        val settings = activity.openSettings()
        assertEquals(activity.getString(R.string.bt_no_selected), settings.pref(R.string.set_bluetooth_key).summary)
        assertEquals("Dark", settings.pref(R.string.set_theme_key).summary)
        assertEquals("Phone sensor", settings.pref(R.string.choose_version_key).summary)
        assertEquals("12 V", settings.pref(R.string.bat_max_level_key).summary)
        // A user pick on a ListPreference is saved only if the change listener returns true, and
        // this loop does the same by hand.
        for ((key, value) in listOf(R.string.set_theme_key to "1", R.string.choose_version_key to "1")) {
            val list = settings.pref(key) as ListPreference
            if (list.callChangeListener(value)) list.value = value
        }
        val battery = settings.pref(R.string.bat_min_level_key)
        // Only the listener runs here, so nothing is saved for the battery key; the summary check
        // shows the listener itself sets "9.5 V".
        battery.callChangeListener("9.5")
        assertEquals("9.5 V", battery.summary)
        assertEquals("Light", settings.pref(R.string.set_theme_key).summary)
        assertEquals("Spirit Pi", settings.pref(R.string.choose_version_key).summary)
        assertEquals("1", defPrefs().getString(activity.getString(R.string.set_theme_key), null))

        // The video preference opens a chooser whose wrapped intent carries the spirit_pi_web
        // string as its data.
        settings.pref(R.string.go_video_key).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(activity.getString(R.string.spirit_pi_web),
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)

        // Back from settings shows the version just chosen ("1", Spirit Pi) with the blue of theme
        // "1", and the activity stays open.
        activity.onBackPressed()
        idle()
        assertTrue("back shows the chosen version", activity.screen() is SpiritPiScreen)
        assertEquals(ContextCompat.getColor(activity, R.color.blue_light), activity.primaryColor())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun upArrowShowsMainFragmentAndBackThereFinishes() {
        val activity = start()
        activity.openSettings()
        shadowOf(activity).clickMenuItem(android.R.id.home)
        idle()
        // Compared by class rather than with is, because version screens are MainFragment
        // subclasses too and would pass an is check.
        assertEquals(MainFragment::class.java, activity.screen()!!.javaClass)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun instructionsShowWithTitleAndUpOrBackFinish() {
        // Two separate instances are used: the first checks that back finishes, and the second
        // checks the title, the content fragment and the up arrow.
        val tuto = Robolectric.buildActivity(PreferenceTutoActivity::class.java)
        tuto.setup().get().onBackPressed()
        assertTrue(tuto.get().isFinishing)
        val activity = Robolectric.buildActivity(PreferenceTutoActivity::class.java).setup().get()
        assertEquals(activity.getString(R.string.instructions), activity.supportActionBar!!.title)
        // Activity.fragmentManager is deprecated; TutoFragment sits in the framework fragment
        // manager, not the support one.
        @Suppress("DEPRECATION")
        assertTrue(activity.fragmentManager.findFragmentById(android.R.id.content) is TutoFragment)
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }
}
