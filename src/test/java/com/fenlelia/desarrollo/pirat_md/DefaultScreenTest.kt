/*
 * Robolectric tests of the screen MainActivity2 shows by default, which reads the phone's
 * magnetometer. The sense helper pushes one sensor event and then advances the main looper. The
 * tests check the shown value, progress and colour, and that the sensor listener and battery
 * receiver follow the lifecycle. They also cover the threshold buttons, the calibration dialog,
 * the battery icons, the torch and the sound type kept in preferences.
 */
package com.fenlelia.desarrollo.pirat_md

import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.BatteryManager
import android.os.Looper
import android.os.Vibrator
import androidx.core.content.ContextCompat
import com.fenlelia.desarrollo.pirat_md.activitys.MainActivity2
import com.fenlelia.desarrollo.pirat_md.md_versions.DefaultScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToneGenerator
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DefaultScreenTest {
    private val magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)

    private fun MainActivity2.sense(x: Float, y: Float = 0f, z: Float = 0f) {
        shadowOf(getSystemService(SensorManager::class.java)).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder(magnetometer, floatArrayOf(x, y, z)).build())
        // Advancing the main looper by a second lets posted view updates run before the assertions
        // read the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun MainActivity2.shownColor() = binding.textDeepValue.currentTextColor

    private fun MainActivity2.color(id: Int) = ContextCompat.getColor(this, id)

    @Test
    fun magnetometerReadingAboveThresholdIsADetection() {
        val controller = Robolectric.buildActivity(MainActivity2::class.java).setup()
        val activity = controller.get()
        assertTrue(activity.screen() is DefaultScreen)
        // (120, 90, 0) shows 150, the vector length sqrt(14400 + 8100), which equals the default
        // threshold of 150.
        activity.sense(120f, 90f, 0f)
        assertEquals("150", activity.binding.textDeepValue.text)
        assertEquals(150, activity.binding.progressVert.progress)
        assertEquals("a reading equal to the threshold is no detection",
            activity.color(R.color.white_dark), activity.shownColor())
        activity.sense(151f)
        assertEquals(activity.color(R.color.green_light), activity.shownColor())
        // Readings above 999 are shown as 999.
        activity.sense(1500f)
        assertEquals("999", activity.binding.textDeepValue.text)
        val screen = activity.screen() as DefaultScreen
        val sensors = shadowOf(activity.getSystemService(SensorManager::class.java))
        val battery = Intent(Intent.ACTION_BATTERY_CHANGED)
        // Pausing and stopping must remove both the sensor listener and the battery receiver;
        // resuming adds exactly one of each back.
        controller.pause().stop()
        assertFalse("nothing is read in the background", sensors.hasListener(screen))
        assertTrue(shadowOf(activity.application).getReceiversForIntent(battery).isEmpty())
        controller.start().resume()
        assertTrue(sensors.hasListener(screen))
        assertEquals(1, shadowOf(activity.application).getReceiversForIntent(battery).size)
        // Opening the settings also removes the sensor listener.
        activity.openSettings()
        assertFalse(sensors.hasListener(screen))
    }

    @Test
    fun thresholdButtonsStayWithinBoundsAndBalanceSetsReadingPlusTen() {
        val b = start().binding
        // The threshold starts at 150; one click gives 151, and 60 more clicks would reach 211 but
        // stop at 200.
        b.bMas.performClick()
        assertEquals("151", b.textFilter.text)
        repeat(60) { b.bMas.performClick() }
        assertEquals("200", b.textFilter.text)
        // At 0, bMenos keeps 0; bBalance then sets the reading plus ten, turning 45 into 55.
        b.textFilter.text = "0"
        b.bMenos.performClick()
        assertEquals("0", b.textFilter.text)
        b.textDeepValue.text = "45"
        b.bBalance.performClick()
        assertEquals("55", b.textFilter.text)
    }

    @Test
    fun calibrationDialogShowsTheGifAndOkClosesIt() {
        val activity = start()
        activity.binding.bConnect.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertNotNull(dialog.findViewById<android.widget.ImageView>(R.id.imGig)!!.drawable)
        dialog.findViewById<android.view.View>(R.id.bOk)!!.performClick()
        assertFalse(dialog.isShowing)
        (activity.screen() as DefaultScreen).onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_LOW)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun batteryLevelPicksItsIcon() {
        val activity = start()
        for ((level, icon) in listOf(10 to R.drawable.ic_battery_low, 50 to R.drawable.ic_battery_60,
                100 to R.drawable.ic_battery_full)) {
            // Only EXTRA_LEVEL is set on the broadcast; levels 10, 50 and 100 map to the low, 60
            // and full icons.
            activity.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level))
            idle()
            assertEquals(icon, shadowOf(activity.binding.batteryIndicator.drawable).createdFromResId)
        }
    }

    @Test
    fun flashTurnsTheTorchOnAndOff() {
        val cameras = shadowOf(app.getSystemService(android.hardware.camera2.CameraManager::class.java))
        // FlashMobManager uses the first listed camera, so this single camera "0" carries the
        // torch.
        cameras.addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        val flash = start().binding.bFlash
        flash.performClick()
        assertTrue(cameras.getTorchMode("0"))
        flash.performClick()
        assertFalse(cameras.getTorchMode("0"))
    }

    @Test
    fun soundTypeCyclesIsKeptAndSignalsDetections() {
        var activity = start()
        assertEquals(R.drawable.ic_sound_off, shadowOf(activity.binding.bSoundState.drawable).createdFromResId)
        activity.sense(500f)
        assertTrue("silent makes no sound", ShadowToneGenerator.getPlayedTones().isEmpty())
        activity.binding.bSoundState.performClick()
        assertEquals(R.drawable.ic_sound_on, shadowOf(activity.binding.bSoundState.drawable).createdFromResId)
        activity.sense(500f)
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size)

        // A new activity reads the sound type back from the preferences, so the second start
        // begins at beep and one click moves it to vibration.
        activity = start()
        assertEquals("kept across starts", R.drawable.ic_sound_on,
            shadowOf(activity.binding.bSoundState.drawable).createdFromResId)
        activity.binding.bSoundState.performClick()
        activity.sense(500f)
        assertEquals("the generator stops with type 2", 2, ShadowToneGenerator.getPlayedTones().size)
        // The vibration lasts 100 ms, the SIGNAL_MS of SoundVibratorManager.
        assertEquals(100L, shadowOf(activity.getSystemService(Vibrator::class.java)).milliseconds)
    }
}
