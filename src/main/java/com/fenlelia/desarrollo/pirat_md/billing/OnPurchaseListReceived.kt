package com.fenlelia.desarrollo.pirat_md.billing

/**
 * Receives the SKUs of the purchases BillingManager.getAllPurchase finds in the PURCHASED state.
 */
interface OnPurchaseListReceived {
	fun onReceived(skuNameList: MutableList<String>)
}
