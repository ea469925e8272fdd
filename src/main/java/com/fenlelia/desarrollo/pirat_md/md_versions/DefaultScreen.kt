/*
 * Runs a magnetic-field detector screen. On resume it starts listening for battery broadcasts and
 * magnetometer readings, and on pause it stops both. Each reading becomes a field magnitude that
 * is shown as a number, animated onto a vertical progress bar and compared with a threshold kept
 * as text in textFilter. Button clicks arrive through the MainFragment callback and either step
 * that threshold, set it from the current reading or open the calibration dialog. Battery levels
 * choose one of five indicator icons.
 */
@file:JvmName("DefaultScreenKt")

package com.fenlelia.desarrollo.pirat_md.md_versions

import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.BatteryManager
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.fenlelia.desarrollo.pirat_md.R
import com.fenlelia.desarrollo.pirat_md.databinding.FragmentMainBinding
import com.fenlelia.desarrollo.pirat_md.dialogs.DialogManager
import com.fenlelia.desarrollo.pirat_md.frags_update.showToast
import kotlin.math.sqrt

/**
 * Sets the progress bar's maximum and the highest threshold the plus and minus buttons can reach;
 * the balance button is not held to it.
 */
const val MAX_PROGRESS = 200

class DefaultScreen : MainFragment(), MainFragment.ButtonCallback, SensorEventListener {

    companion object {
        @JvmStatic
        fun newInstance(): DefaultScreen {
            return DefaultScreen()
        }
    }
    private var sensorManager: SensorManager? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Routes button clicks to onClick below; without it the buttons do nothing here.
        buttonCallback = this

        binding.apply {
            progressVert.max = MAX_PROGRESS
            // Starting threshold; detection and setAdjustValue parse this text with toInt, so it
            // must stay a plain integer.
            textFilter.text = "150"
            showToast("DefaultScreen")
        }
    }

    override fun onResume() {
        super.onResume()
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level arrives right
        // after registering. The receiver and the sensor are released in onPause.
        activity?.registerReceiver(bReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        initSensor()
    }

    private fun initSensor() {
        // Kept in a field so onPause can unregister this same listener.
        sensorManager = (activity?.getSystemService(AppCompatActivity.SENSOR_SERVICE) as SensorManager).also{
            it.registerListener(
                this,
                it.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        // Null events and readings from any other sensor type are ignored.
        if (event == null || event.sensor?.type != Sensor.TYPE_MAGNETIC_FIELD) return
        binding.apply {
            val x = event.values[0]
            val y = event.values[1]
            val z = event.values[2]
            // Magnitude of the magnetic field vector
            val mag = sqrt((x * x + y * y + z * z).toDouble())
            // Only the label is capped at 999; the bar and detection get the uncapped magnitude,
            // e.g. x=30, y=40, z=0 gives 50.
            textDeepValue.text = if (mag.toInt() > 999) "999" else mag.toInt().toString()
            showProgress(mag)
            detection(mag.toInt())
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // Any magnetometer accuracy below high opens the calibration dialog.
        if (sensor?.type == Sensor.TYPE_MAGNETIC_FIELD && accuracy != SensorManager.SENSOR_STATUS_ACCURACY_HIGH){
            DialogManager.showCalibrationDialog(activity = activity as AppCompatActivity)
        }
    }

    private fun showProgress(mag: Double) = binding.apply {
        // Animates from the bar's current progress to the new magnitude over 500 ms, slowing
        // toward the end, so quick readings glide instead of jumping.
        val animator = ObjectAnimator.ofInt(progressVert, "progress", progressVert.progress, mag.toInt())
        animator.duration = 500
        animator.interpolator = DecelerateInterpolator()
        animator.start()
    }

    override fun onPause() {
        super.onPause()
        sensorManager?.unregisterListener(this)
        activity?.unregisterReceiver(bReceiver)
    }

    private fun detection(mag: Int) = binding.apply {
        // Only a strict excess counts: with threshold 150, a magnitude of 150 stays white, while
        // 151 turns green and notifies svManager.
        if (textFilter.text.toString().toInt() < mag) {
            textDeepValue.setTextColor(ContextCompat.getColor((activity as AppCompatActivity)
                    , R.color.green_light))
            svManager.onDetectedDef()
        } else {
            textDeepValue.setTextColor(ContextCompat.getColor((activity as AppCompatActivity)
                    , R.color.white_dark))
        }
    }

    override fun onClick(buttonId: Int) {
        when (buttonId) {
            R.id.bMas -> setAdjustValue(1)
            R.id.bMenos -> setAdjustValue(-1)
            R.id.bBalance -> binding.balanceButton()
            R.id.bConnect, R.id.btIndicator -> DialogManager.showCalibrationDialog(activity = activity as AppCompatActivity)
        }
    }

    private fun setAdjustValue(value: Int) = binding.apply {
        var adjust = textFilter.text.toString().toInt()
        // Steps by one and stays within 0..MAX_PROGRESS, so 200 plus one stays 200 and 0 minus one
        // stays 0.
        if (value == -1 && adjust > 0) adjust-- else if (value == 1 && adjust < MAX_PROGRESS) adjust++
        textFilter.text = adjust.toString()
    }

    private fun FragmentMainBinding.balanceButton() {
        // Threshold becomes the shown reading plus 10, e.g. 42 gives 52; a reading shown as 999
        // gives 1009.
        val adjust = 10
        val value = (textDeepValue.text.toString().toInt() + adjust).toString()
        textFilter.text = value
    }

    private val bReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == Intent.ACTION_BATTERY_CHANGED) {
                // A missing level extra becomes -1, which matches no branch, so the icon stays as
                // it was.
                showBatteryLevel(intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1)
            }
        }
    }

    private fun showBatteryLevel(level: Int) = binding.apply {
        // Levels outside 0..100 match no range and leave the icon unchanged.
        when (level) {
            in 0..15 -> batteryIndicator.setImageResource(R.drawable.ic_battery_low)
            in 16..40 -> batteryIndicator.setImageResource(R.drawable.ic_battery_40)
            in 41..60 -> batteryIndicator.setImageResource(R.drawable.ic_battery_60)
            in 61..90 -> batteryIndicator.setImageResource(R.drawable.ic_battery_80)
            in 91..100 -> batteryIndicator.setImageResource(R.drawable.ic_battery_full)
        }
    }
}
