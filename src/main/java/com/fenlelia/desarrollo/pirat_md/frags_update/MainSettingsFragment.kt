/*
 * Hosts the app's settings screen as a preference fragment built from an XML resource, showing the
 * Bluetooth device, theme, app version, battery limits, a remove-ads entry and a web link. Setup
 * in onCreatePreferences runs in a fixed order: styling of the action bar, lookup of the
 * preference objects, filling their summaries from stored values, then attaching listeners. Click
 * listeners move to other fragments, start a connection through the activity-scoped view model or
 * open the web page, while change listeners rewrite the matching summary so it tracks the newly
 * chosen value.
 */
package com.fenlelia.desarrollo.pirat_md.frags_update

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.fenlelia.desarrollo.pirat_md.R
import com.fenlelia.desarrollo.pirat_md.activitys.MainActivity2
import com.fenlelia.desarrollo.pirat_md.md_versions.MainFragment
import com.fenlelia.desarrollo.pirat_md.utils_update.BtConsts
import com.fenlelia.desarrollo.pirat_md.utils_update.MainViewModel

class MainSettingsFragment : PreferenceFragmentCompat() {


    private var ab: ActionBar? = null
    private var pBtSettings: Preference? = null
    private var pBuyPro: Preference? = null
    private var pVideo: Preference? = null
    private var pTheme: Preference? = null
    private var pVersion: Preference? = null
    private var pMaxBat: Preference? = null
    private var pMinBat: Preference? = null
    private lateinit var themNameArray: Array<String>
    private lateinit var versionNameArray: Array<String>
    /**
     * Scoped to the host activity, so this fragment uses the same view model instance as the
     * activity and its other fragments.
     */
    val model: MainViewModel by activityViewModels()


    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preference, rootKey)
        // Must run after setPreferencesFromResource, and initPrefs must run before setSummary and
        // onPrefClick. Both read the preference fields and the lateinit name arrays, and the
        // arrays would throw if read before initPrefs assigns them.
        settings()
        initPrefs()
        setSummary()
        onPrefClick()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // Paints the preference list on an opaque gray background.
        v.setBackgroundColor(ContextCompat.getColor(activity as AppCompatActivity, R.color.gray_main))
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // show interstitial ad
        (activity as MainActivity2).showInterAd(object : MainActivity2.AdFinishListener {
            override fun onFinish() {
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item is the up arrow enabled in settings(). setHasOptionsMenu(true) there is
        // what routes it to this method.
        when (item.itemId) {
            android.R.id.home -> {
                FragmentManager.setFragment(
                    MainFragment.newInstance(),
                    activity as AppCompatActivity
                )
            }
        }
        // Returns the superclass result even after handling home.
        return super.onOptionsItemSelected(item)
    }

    override fun onDetach() {
        super.onDetach()
    }

    private fun initPrefs() {
        themNameArray = resources.getStringArray(R.array.theme_array)
        versionNameArray = resources.getStringArray(R.array.choose_version_array)

        // Each lookup uses a key from string resources. The field stays null if the XML has no
        // preference with that key, and every later use goes through ?. so a missing preference is
        // skipped.
        pBtSettings = findPreference(getString(R.string.set_bluetooth_key))
        pTheme = findPreference(getString(R.string.set_theme_key))
        pBuyPro = findPreference(getString(R.string.remove_ads_key))
        pVideo = findPreference(getString(R.string.go_video_key))
        pVersion = findPreference(getString(R.string.choose_version_key))
        pMaxBat = findPreference(getString(R.string.bat_max_level_key))
        pMinBat = findPreference(getString(R.string.bat_min_level_key))

    }

    private fun onPrefClick() {
        pBtSettings?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                FragmentManager.setFragment(
                    BtListFragment.newInstance(),
                    activity as AppCompatActivity
                )
                true
            }

        pBuyPro?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // Does nothing when bManager is null, but the click is still reported as handled.
            model.bManager?.startConnection(null)
            true
        }

        pVideo?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.spirit_pi_web)))
                startActivity(Intent.createChooser(webIntent, "Open with"))
                true
            }

        pTheme?.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference, newValue ->
                preference.summary = themNameArray[Integer.parseInt(newValue.toString())]
                true
            }

        pVersion?.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference, newValue ->
                preference.summary = versionNameArray[Integer.parseInt(newValue.toString())]
                true
            }

        pMaxBat?.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference, newValue ->
                preference.summary = "$newValue V"
                true
            }

        pMinBat?.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference, newValue ->
                preference.summary = "$newValue V"
                true
            }
    }

    // Coger el resumen de las preferencias que hemos creado
    private fun setSummary() {
        // The shared preferences come from the Bluetooth preference's manager. If that preference
        // is absent, this is null and no summary is filled in.
        val sharedPreferences = pBtSettings?.preferenceManager?.sharedPreferences

        // summary preference Bluetooth name:
        if (sharedPreferences != null) {
            // The Bluetooth name comes from the view model's prefs rather than these shared
            // preferences. It falls back to the "no device selected" text when the name is unset,
            // and yields null when model.prefs is null.
            pBtSettings?.summary = (activity as MainActivity2).model.prefs?.getString(
                BtConsts.BT_NAME,
                getString(R.string.bt_no_selected)
            )

            // summary preference list theme:
            pTheme?.summary = themNameArray[Integer.parseInt(
                sharedPreferences.getString(
                    getString(R.string.set_theme_key), themNameArray[0])
                    .toString()
            )]

            // summary preference list version:
            pVersion?.summary = versionNameArray[Integer.parseInt(
                sharedPreferences.getString(
                    getString(R.string.choose_version_key), "0")
                    .toString()
            )]

            // summary preference max battery level
            pMaxBat?.summary = sharedPreferences.getString(
                getString(R.string.bat_max_level_key), "12") + " V"

            // summary preference min battery level
            pMinBat?.summary = sharedPreferences.getString(
                getString(R.string.bat_min_level_key), "10") + " V"
        }
    }


    // initialize settings fragment:
    private fun settings() {
        // This is required for onOptionsItemSelected to receive the home (up) item.
        setHasOptionsMenu(true)
        ab = (activity as AppCompatActivity).supportActionBar
        ab?.setDisplayHomeAsUpEnabled(true)
        // Tints the shared activity action bar, so the color remains after leaving this screen
        // unless another screen resets it.
        ab?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    activity as AppCompatActivity,
                    R.color.blue_light
                )
            )
        )
    }

}
