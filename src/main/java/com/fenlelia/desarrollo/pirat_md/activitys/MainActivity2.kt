/*
 * Hosts the app screen: it fills the shared view model with the Bluetooth adapter and two
 * preference stores, applies a stored theme, and opens billing with itself as the purchase
 * listener. It then shows the sensor-choice dialog and the fragment picked by
 * FragmentManager.getMdVersion. Interstitial ads are loaded only while model.isPurchased is false.
 * showInterAd shows a loaded ad and hands control back through AdFinishListener, then starts
 * loading the next one.
 */
package com.fenlelia.desarrollo.pirat_md.activitys

import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.fenlelia.desarrollo.pirat_md.R
import com.fenlelia.desarrollo.pirat_md.billing.BillingManager
import com.fenlelia.desarrollo.pirat_md.billing.OnPurchaseListReceived
import com.fenlelia.desarrollo.pirat_md.dialogs.DialogManager
import com.fenlelia.desarrollo.pirat_md.frags_update.FragmentManager
import com.fenlelia.desarrollo.pirat_md.md_versions.MainFragment
import com.fenlelia.desarrollo.pirat_md.utils_update.BtConsts
import com.fenlelia.desarrollo.pirat_md.utils_update.MainViewModel

class MainActivity2 : AppCompatActivity(), OnPurchaseListReceived {

	private var showAdsCounter = 0
	val model: MainViewModel by viewModels()
	/**
	 * Holds a loaded ad, or null after a failed load or once an ad is shown; showInterAd uses null
	 * to skip straight to the listener.
	 */
	var interAd: InterstitialAd? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		// init must run first, because getPrefTheme reads model.defPrefs, which init assigns.
		init()
		loadInterAd()
		// The theme is set before super.onCreate and setContentView so the layout inflates with
		// the chosen style.
		setTheme(getPrefTheme())
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_main)
		model.bManager = BillingManager(this)
		// Passing this as the listener makes BillingManager query owned purchases and report them
		// to onReceived, instead of launching a purchase flow.
		model.bManager?.startConnection(this)
		DialogManager.showChooseSensorDialog(this)
		FragmentManager.setFragment(FragmentManager.getMdVersion(this, model), this)
	}

	override fun onDestroy() {
		super.onDestroy()
		model.bManager?.closeConnection()
	}

	private fun init() {
		val btManager: BluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
		model.btAdapter = btManager.adapter
		model.prefs = getSharedPreferences(BtConsts.MY_PREFERENCE, MODE_PRIVATE)
		model.defPrefs = PreferenceManager.getDefaultSharedPreferences(this)
	}

	/**
	 * Maps the stored theme value to a style by its position in theme_value_array: entry 0 gives
	 * Dark and entry 1 gives Light. Entry 2, an unmatched value, or null prefs (null never equals
	 * an entry) all give Neco.
	 */
	fun getPrefTheme(): Int {
		val arrayThemeName = resources.getStringArray(R.array.theme_value_array)
		val currentName = model.defPrefs?.getString(getString(R.string.set_theme_key), "0")
		return if (currentName == arrayThemeName[0]) {
			R.style.AppTheme_Dark
		} else if (currentName == arrayThemeName[1]) {
			R.style.AppTheme_Light
		} else if (currentName == arrayThemeName[2]) {
			R.style.AppTheme_Neco
		} else {
			R.style.AppTheme_Neco
		}
	}

	@Deprecated("Deprecated in Java")
	override fun onBackPressed() {
		// Back closes the activity only from MainFragment; from any other fragment it returns to
		// the version's main fragment.
		if (FragmentManager.currentFrag is MainFragment) {
			super.onBackPressed()
		} else {
			FragmentManager.setFragment(FragmentManager.getMdVersion(this, model), this)
		}
	}

	override fun onReceived(skuNameList: MutableList<String>) {
		// Only a positive result is saved; a list without the item leaves the stored purchase
		// state unchanged.
		if (skuNameList.contains(BillingManager.REMOVE_AD_ITEM)) {
			model.savePurchase(true)
		}

	}


	internal fun loadInterAd() {
		// Once purchased, no load is started, so interAd stays as it was.
		if (model.isPurchased) return
		val request = AdRequest.Builder().build()
		InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
			request, object : InterstitialAdLoadCallback() {
				override fun onAdFailedToLoad(adError: LoadAdError) {
					interAd = null
				}

				override fun onAdLoaded(ad: InterstitialAd) {
					interAd = ad
				}
			})
	}


	/**
	 * The listener is called when the ad is dismissed or fails to show. It is called at once when
	 * no ad is loaded or the purchase flag is set, so callers continue in each branch.
	 */
	fun showInterAd(listener: AdFinishListener) {
		if (interAd != null && !model.isPurchased) {
			showAdsCounter = 0
			interAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
				override fun onAdDismissedFullScreenContent() {
					listener.onFinish()
					interAd = null
					loadInterAd()
				}

				override fun onAdFailedToShowFullScreenContent(adError: AdError) {
					listener.onFinish()
					interAd = null
					loadInterAd()
				}

				// The reference is cleared and the next load starts while this ad is still on
				// screen; dismissal still reaches this callback object.
				override fun onAdShowedFullScreenContent() {
					interAd = null
					loadInterAd()
				}
			}
			interAd?.show(this)
		} else {
			listener.onFinish()
		}
	}




	 interface AdFinishListener {
	 	fun onFinish()
	 }
}
