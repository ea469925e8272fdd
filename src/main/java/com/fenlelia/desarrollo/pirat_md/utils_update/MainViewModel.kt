package com.fenlelia.desarrollo.pirat_md.utils_update

import android.bluetooth.BluetoothAdapter
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import com.fenlelia.desarrollo.pirat_md.billing.BillingManager

/**
 * State shared by MainActivity2 and its fragments; MainActivity2.init() sets the adapter and both
 * preference files.
 */
class MainViewModel : ViewModel() {
    var btAdapter: BluetoothAdapter? = null
    var prefs: SharedPreferences? = null
    var defPrefs: SharedPreferences? = null
    var bManager: BillingManager? = null

    /**
     * The flag BillingManager.savePref writes: the same file (BtConsts.MY_PREFERENCE) and key.
     */
    val isPurchased: Boolean
        get() = getBoolPref(BillingManager.REMOVE_ADS_KEY)

    fun savePurchase(isPurchased: Boolean) = saveBoolPref(isPurchased, BillingManager.REMOVE_ADS_KEY)

    fun getBoolPref(key: String): Boolean = prefs?.getBoolean(key, false) ?: false

    fun saveBoolPref(value: Boolean, key: String) {
        prefs?.edit()?.putBoolean(key, value)?.apply()
    }

    fun getPref(key: String): String? = prefs?.getString(key, null)
}
