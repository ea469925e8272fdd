/*
 * Wraps the Play Billing client for a single in-app item that removes ads. The client is built in
 * the constructor with a purchase listener. startConnection either launches the buy flow, when no
 * listener is given, or reports owned items to OnPurchaseListReceived. Purchases from the listener
 * are acknowledged, and the outcome is stored as a boolean under REMOVE_ADS_KEY in the
 * Constants.MY_PREF preferences. closeConnection ends the client and is called from the activity's
 * onDestroy.
 */
package com.fenlelia.desarrollo.pirat_md.billing

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.fenlelia.desarrollo.pirat_md.utils.Constants

class BillingManager(val activity: AppCompatActivity) {
	/**
	 * Assigned once in init; every use goes through ?., so calls are skipped silently if it is
	 * null.
	 */
	private var bClient: BillingClient? = null
	init {
		setUpBillingClient()
	}

	private fun setUpBillingClient() {
		bClient = BillingClient.newBuilder(activity)
			.setListener(getPurchaseListener())
			.enablePendingPurchases()
			.build()
	}

	private fun savePref(isPurchase: Boolean) {
		val prefs = activity.getSharedPreferences(
			Constants.MY_PREF,
			Context.MODE_PRIVATE
		)
		val editPrefs = prefs.edit()
		editPrefs.putBoolean(REMOVE_ADS_KEY, isPurchase)
		// apply writes asynchronously; a read right after still sees the new value through the
		// same preferences object.
		editPrefs.apply()
	}


	fun startConnection(billingStateResult: OnPurchaseListReceived? = null) {
		bClient?.startConnection(object : BillingClientStateListener {
			override fun onBillingSetupFinished(p0: BillingResult) {
				if (p0.responseCode == BillingClient.BillingResponseCode.OK) {
					// A null listener selects buying the item; a non-null one selects reporting
					// existing purchases.
					if (billingStateResult == null) {
						getItem()
					} else {
						getAllPurchase(billingStateResult)
					}
				} else {
					// Any non-OK setup code only shows a toast; no query or flow follows.
					Toast.makeText(activity, "Error set up : ${p0.responseCode}", Toast.LENGTH_SHORT).show()
				}
			}

			// A disconnect is ignored; nothing here reconnects.
			override fun onBillingServiceDisconnected() {
			}
		})
	}

	/**
	 * Queries details for the single ad-removal SKU and starts the purchase flow with the first
	 * result; an error or empty list ends it with nothing shown.
	 */
	internal fun getItem() {
		val skuList = ArrayList<String>()
		skuList.add(REMOVE_AD_ITEM)
		val getSkuDetails = SkuDetailsParams.newBuilder()
		getSkuDetails.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
		bClient?.querySkuDetailsAsync(getSkuDetails.build()) { bResult, mList ->
			if (bResult.responseCode == BillingClient.BillingResponseCode.OK && !mList.isNullOrEmpty()) {
				val skuDetails = BillingFlowParams.newBuilder().setSkuDetails(mList[0]).build()
				bClient?.launchBillingFlow(activity, skuDetails)
			}
		}
	}

	private fun getPurchaseListener(): PurchasesUpdatedListener {
		return PurchasesUpdatedListener{ result: BillingResult, purchases: MutableList<Purchase>? ->
			if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
				// Only the first purchase in the update is handled.
				nonConsumableItem(purchases[0] ?: return@PurchasesUpdatedListener)
			}
		}
	}

	private fun nonConsumableItem(purchase: Purchase) {
		// Pending or already acknowledged purchases are skipped. Acknowledgement success stores
		// true; any other response code stores false.
		if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
			if (!purchase.isAcknowledged) {
				val acPurchase = AcknowledgePurchaseParams
					.newBuilder()
					.setPurchaseToken(purchase.purchaseToken)
					.build()
				bClient?.acknowledgePurchase(acPurchase) {
					if (it.responseCode == BillingClient.BillingResponseCode.OK) {
						savePref(true)
						Toast.makeText(activity, "Спасибо за покупку!", Toast.LENGTH_LONG).show()
					} else {
						savePref(false)
						Toast.makeText(activity, "Не удалось произвести покупку!", Toast.LENGTH_LONG).show()
					}
				}
			}
		}
	}


	internal fun getAllPurchase(billingStateResult: OnPurchaseListReceived) {
		// Reads the client's purchase list synchronously; with no client the method returns
		// without calling the listener.
		val purchResult = bClient?.queryPurchases(BillingClient.SkuType.INAPP) ?: return
		val list = ArrayList<String>()
		if (purchResult.purchasesList != null) {
			for (purch in purchResult.purchasesList!!) {
				if (purch.purchaseState == Purchase.PurchaseState.PURCHASED) {
					// Collects the first SKU of each PURCHASED entry; pending ones are left out.
					list.add(purch.skus[0])
				}
			}
			// Called even when the list is empty, so the receiver decides what no purchases means.
			billingStateResult.onReceived(list)
		} else {
			Toast.makeText(activity, "Purchase list is null", Toast.LENGTH_LONG).show()
		}

	}


	fun closeConnection() {
		bClient?.endConnection()
	}

	companion object {
		const val MAIN_PREF = "main_pref"
		const val REMOVE_ADS_KEY = "remove_ads_key"
		/**
		 * The product id that getItem queries and that MainActivity2.onReceived looks for in the
		 * purchase list.
		 */
		const val REMOVE_AD_ITEM = "com.fenlelia.desarrollo.spirit_pi.premium_upgrade_"
	}
}
