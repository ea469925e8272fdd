/*
 * Shows two alert dialogs with transparent backgrounds over an activity. One plays a bundled GIF
 * until the user taps OK. The other asks once whether to use the internal or the external sensor.
 * The sensor dialog casts the activity to MainActivity2 and checks a boolean preference in its
 * model. Either button saves that preference, so later calls return early, and the external choice
 * also switches to the settings fragment.
 */
package com.fenlelia.desarrollo.pirat_md.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.fenlelia.desarrollo.pirat_md.activitys.MainActivity2
import com.fenlelia.desarrollo.pirat_md.databinding.CalibrationDialogBinding
import com.fenlelia.desarrollo.pirat_md.databinding.SetSensorDialogBinding
import com.fenlelia.desarrollo.pirat_md.frags_update.FragmentManager
import com.fenlelia.desarrollo.pirat_md.frags_update.MainSettingsFragment
import pl.droidsonroids.gif.GifDrawable

object DialogManager {

    fun showCalibrationDialog(activity: AppCompatActivity) {
        val builder = AlertDialog.Builder(activity)
        val binding = CalibrationDialogBinding.inflate(LayoutInflater.from(activity))
        // The dialog is created before any view is attached, so setView on the dialog itself
        // supplies the inflated layout.
        val dialog = builder.create()
        dialog.setView(binding.root)
        binding.imGig.setImageDrawable(GifDrawable(activity.assets, "calibration.gif"))

        binding.bOk.setOnClickListener {
            dialog.dismiss()
        }

        // A transparent window background removes the default dialog frame, so only the layout's
        // own background shows.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    fun showChooseSensorDialog(activity: AppCompatActivity) {
        // Returns without showing anything once the flag is saved, so the prompt keeps appearing
        // only until one of its buttons is tapped.
        if ((activity as MainActivity2).model.getBoolPref("alertSetSensor")) return
        val builder = AlertDialog.Builder(activity)
        val binding = SetSensorDialogBinding.inflate(LayoutInflater.from(activity))
        val dialog = builder.create()
        dialog.setView(binding.root)

        binding.bInternal.setOnClickListener {
            activity.model.saveBoolPref(true, "alertSetSensor")
            dialog.dismiss()
        }

        binding.bExternal.setOnClickListener {
            // The fragment is replaced before the flag is saved and the dialog is dismissed.
            FragmentManager.setFragment(MainSettingsFragment(), activity)
            activity.model.saveBoolPref(true, "alertSetSensor")
            dialog.dismiss()
        }

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }
}
