/*
 * Shows the phone's paired Bluetooth devices in a plain ListView and, on a tap, stores the chosen
 * device's name and MAC in the app preferences before returning to MainSettingsFragment. The
 * adapter and the preferences come from the activity-scoped MainViewModel, so the saved choice is
 * visible to the rest of the activity.
 */
package com.fenlelia.desarrollo.pirat_md.frags_update

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.fenlelia.desarrollo.pirat_md.utils_update.BtConsts
import com.fenlelia.desarrollo.pirat_md.utils_update.MainViewModel

/**
 * Lists the paired devices; the chosen one is saved as the detector and the settings return.
 */
class BtListFragment : Fragment() {
    private val model: MainViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A null adapter or device set gives an empty list; the same list backs both the labels
        // and the clicks, so each position maps to its own device.
        val devices = model.btAdapter?.bondedDevices?.toList() ?: emptyList()
        return ListView(inflater.context).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1,
                devices.map { "${it.name}\n${it.address}" })
            setOnItemClickListener { _, _, position, _ -> saveDevice(devices[position]) }
        }
    }

    private fun saveDevice(device: BluetoothDevice) {
        // With no preferences object the edit is skipped, yet the screen still returns to the
        // settings.
        model.prefs?.edit()
            ?.putString(BtConsts.BT_NAME, device.name)
            ?.putString(BtConsts.BT_MAC, device.address)
            ?.apply()
        FragmentManager.setFragment(MainSettingsFragment(), activity as AppCompatActivity)
    }

    companion object {
        @JvmStatic
        fun newInstance() = BtListFragment()
    }
}
