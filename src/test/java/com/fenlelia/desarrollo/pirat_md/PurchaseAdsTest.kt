/*
 * Checks the ad and remove-ads purchase paths of MainActivity2 against the billing and ads stubs.
 * Each test starts the activity, drives the settings screen and reads the purchase state from its
 * model. Paid outcomes come from the BillingClient companion fields, which a test may set and the
 * @After method resets.
 */
package com.fenlelia.desarrollo.pirat_md

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.fenlelia.desarrollo.pirat_md.activitys.MainActivity2
import com.fenlelia.desarrollo.pirat_md.billing.BillingManager
import com.fenlelia.desarrollo.pirat_md.frags_update.MainSettingsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Paid cases are set up here alone: the billing stand-in itself answers unpaid. */
@RunWith(RobolectricTestRunner::class)
class PurchaseAdsTest {
    /**
     * ownedPurchases and flowPurchase live in a companion object, so they outlast a single test.
     * Without this reset, a paid setup would make later tests start as purchased.
     */
    @After
    fun unpaid() {
        BillingClient.ownedPurchases.clear()
        BillingClient.flowPurchase = null
    }

    /**
     * Defaults to a bought, not yet acknowledged remove-ads item; tests change state or
     * acknowledged to get the pending and already-owned cases.
     */
    private fun removeAds(state: Int = Purchase.PurchaseState.PURCHASED, acknowledged: Boolean = false) =
        Purchase("token", arrayListOf(BillingManager.REMOVE_AD_ITEM), state, acknowledged)

    /**
     * Casts the shown screen, so settings must be open first or the cast throws.
     */
    private fun MainActivity2.tapRemoveAds() =
        (screen() as MainSettingsFragment).pref(R.string.remove_ads_key).performClick()

    @Test
    fun bannerLoadsAndTheInterstitialShowsWhenSettingsOpen() {
        val activity = start()
        assertNotNull(activity.binding.adView.request)
        val loadedAtStart = activity.interAd
        assertNotNull(loadedAtStart)
        // The interstitial stub reports shown and then dismissed at once, so a different instance
        // afterwards means a new ad was loaded.
        activity.openSettings()
        assertNotNull(activity.interAd)
        assertNotSame("shown, then loaded again", loadedAtStart, activity.interAd)
    }

    @Test
    fun cancelledOrPendingPurchaseSavesNothing() {
        val activity = start()
        activity.openSettings()
        activity.tapRemoveAds()
        assertFalse(activity.model.isPurchased)
        // The first tap found flowPurchase null, which the stub answers with USER_CANCELED; a
        // pending purchase must not count as paid either.
        BillingClient.flowPurchase = removeAds(state = Purchase.PurchaseState.PENDING)
        activity.tapRemoveAds()
        assertFalse(activity.model.isPurchased)
    }

    @Test
    fun boughtItemIsAcknowledgedSavedAndStopsInterstitials() {
        val activity = start()
        activity.openSettings()
        BillingClient.flowPurchase = removeAds()
        activity.tapRemoveAds()
        assertTrue(activity.model.isPurchased)
        assertEquals("Спасибо за покупку!", ShadowToast.getTextOfLatestToast())
        val ad = activity.interAd
        activity.onBackPressed()
        idle()
        activity.openSettings()
        assertSame("no interstitial shown once purchased", ad, activity.interAd)
        // A fresh start reads the saved purchase and has no interstitial at all.
        assertNull(start().interAd)
    }

    @Test
    fun purchaseOwnedAtStartIsRestored() {
        BillingClient.ownedPurchases.add(removeAds(acknowledged = true))
        assertTrue(start().model.isPurchased)
    }
}
