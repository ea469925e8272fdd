/*
 * Builds the main control screen. It inflates the layout under the preferred theme, loads a banner
 * ad, runs or stops a sound generator according to the sound type, sizes and styles the controls,
 * and sends every tap through one listener. Settings, flash and sound-type taps are handled here.
 * All other taps go to buttonCallback, which a subclass sets after super.onViewCreated.
 */
package com.fenlelia.desarrollo.pirat_md.md_versions

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.fenlelia.desarrollo.pirat_md.R
import com.fenlelia.desarrollo.pirat_md.activitys.MainActivity2
import com.fenlelia.desarrollo.pirat_md.databinding.FragmentMainBinding
import com.fenlelia.desarrollo.pirat_md.frags_update.FragmentManager
import com.fenlelia.desarrollo.pirat_md.frags_update.MainSettingsFragment
import com.fenlelia.desarrollo.pirat_md.frags_update.changeDrawableColor
import com.fenlelia.desarrollo.pirat_md.frags_update.getMainFont
import com.fenlelia.desarrollo.pirat_md.frags_update.setSizeRatio
import com.fenlelia.desarrollo.pirat_md.utils.AnimManager
import com.fenlelia.desarrollo.pirat_md.utils_update.FlashMobManager
import com.fenlelia.desarrollo.pirat_md.utils_update.MainViewModel
import com.fenlelia.desarrollo.pirat_md.utils_update.SoundVibratorManager

open class MainFragment : Fragment() {
    interface ButtonCallback {
        fun onClick(buttonId: Int)
    }

    /**
     * Receives the ids of tapped views that the listener does not handle itself; while it is null,
     * those taps do nothing.
     */
    var buttonCallback: ButtonCallback? = null
    /**
     * Flash state lives only in this fragment and starts off; each flash tap flips it and passes
     * the new value to FlashMobManager.
     */
    private var isFlashOn: Boolean = false
    lateinit var binding: FragmentMainBinding

     val model: MainViewModel by activityViewModels()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The theme is set before inflating so the inflated views use it; the cast requires the
        // host activity to be MainActivity2.
        activity?.setTheme((activity as MainActivity2).getPrefTheme())
        binding = FragmentMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Assigned in onViewCreated and read by the click listener and onDetach, so both rely on the
     * view having been created first.
     */
    lateinit var svManager: SoundVibratorManager
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdView(this, binding.adView)
        svManager = SoundVibratorManager(activity as MainActivity2)

        // Sound type SOUND means the generator runs; the sound toggle below keeps the same rule.
        if (svManager.getSoundType() == SoundVibratorManager.SOUND) svManager.startSoundGenerator()
        binding.bSoundState.setImageResource(svManager.getSoundTypeImageId())
        binding.bFlash.setImageResource(R.drawable.ic_flash)
        binding.btIndicator.setImageResource(R.drawable.ic_app_info)
        adjustSize()
        setFont()
        setOnClicks()
        AnimManager.loadAnimation(activity as AppCompatActivity)

    }

    private fun initAdView(fragment: Fragment, adView: AdView) {
        MobileAds.initialize(fragment.activity as AppCompatActivity)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    /**
     * Each view gets its own listener instance from onClick(), but every instance dispatches the
     * same way, by view id.
     */
    private fun setOnClicks() = with(binding) {
        textDuty.setOnClickListener(onClick())
        textFrequency.setOnClickListener(onClick())
        textFilter.setOnClickListener(onClick())
        bFlash.setOnClickListener(onClick())
        bBalance.setOnClickListener(onClick())
        bMas.setOnClickListener(onClick())
        bMenos.setOnClickListener(onClick())
        bSettings.setOnClickListener(onClick())
        bConnect.setOnClickListener(onClick())
        bSoundState.setOnClickListener(onClick())
        btIndicator.setOnClickListener(onClick())

    }

    private fun onClick(): View.OnClickListener {

        return View.OnClickListener { view ->

            when (view.id) {
                R.id.bSettings -> FragmentManager.setFragment(MainSettingsFragment(), activity as AppCompatActivity)
                R.id.bFlash -> {

                    // The state flips before recoloring and before calling FlashMobManager so both
                    // see the new value: green while on, white while off.
                    isFlashOn = !isFlashOn

                    changeDrawableColor(
                        binding.bFlash, if (isFlashOn) Color.GREEN else Color.WHITE,
                    )
                   FlashMobManager.lightOnOff(activity as AppCompatActivity,isFlashOn )

                }

                R.id.bSoundState -> {
                    // The icon and the generator are updated after the switch so they match the
                    // new type; only SOUND runs the generator, and any other type stops it.
                    svManager.switchSoundType()
                    binding.bSoundState.setImageResource(svManager.getSoundTypeImageId())
                    if (svManager.getSoundType() == SoundVibratorManager.SOUND) svManager.startSoundGenerator()
                    else
                        svManager.stopSoundGenerator()
                }

                // Remaining buttons are handled by the subclass callback
                else -> { buttonCallback?.onClick(view.id)}
            }


        }
    }

    /**
     * The text controls and the top row use ratio 6, bMas and bMenos use 5, and bBalance uses 4;
     * what a ratio means is decided by setSizeRatio.
     */
    private fun adjustSize() = with(binding) {
        setSizeRatio(bConnect, 6)
        setSizeRatio(bSoundState, 6)
        setSizeRatio(bSettings, 6)
        setSizeRatio(batteryIndicator, 6)
        setSizeRatio(btIndicator, 6)
        setSizeRatio(textDuty, 6)
        setSizeRatio(textFrequency, 6)
        setSizeRatio(bConnect, 6)
        setSizeRatio(textFilter, 6)
        setSizeRatio(bMas, 5)
        setSizeRatio(bMenos, 5)
        setSizeRatio(bBalance, 4)


    }

    private fun setFont() = with(binding) {
        textBB.typeface = getMainFont()
        textDF.typeface = getMainFont()
        textDeep.typeface = getMainFont()
        textDeepValue.typeface = getMainFont()
        bBalance.typeface = getMainFont()
    }

    /**
     * Stops the generator and destroys the ad view when the fragment leaves its activity, so sound
     * does not keep playing after the screen is gone.
     */
    override fun onDetach() {
        super.onDetach()
        svManager.stopSoundGenerator()
        binding.adView.destroy()
    }

    companion object {
        @JvmStatic
        fun newInstance() = MainFragment()
    }
}
