package com.fenlelia.desarrollo.pirat_md.utils_update

import com.fenlelia.desarrollo.pirat_md.utils.Constants

/**
 * Preference file and keys of the chosen Bluetooth detector. The file is the one BillingManager
 * saves the purchase in.
 */
object BtConsts {
    val MY_PREFERENCE: String = Constants.MY_PREF
    val BT_NAME: String = Constants.BLUETOOTH_DIVICE_NAME
    val BT_MAC: String = Constants.BLUETOOTH_DIVICE_MAC
}
