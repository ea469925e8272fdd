/*
 * Turns detections into a beep or a vibration, according to a sound type read once from the shared
 * preference file at construction and written back on each switch. Callers start the tone
 * generator before detections and stop it afterwards. onDetectedDef beeps through whatever
 * generator exists and adds a vibration only for type 2.
 */
package com.fenlelia.desarrollo.pirat_md.utils_update

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.VibrationEffect
import android.os.Vibrator
import com.fenlelia.desarrollo.pirat_md.R
import com.fenlelia.desarrollo.pirat_md.activitys.MainActivity2
import com.fenlelia.desarrollo.pirat_md.utils.Constants

/**
 * Signals detections by the sound type kept under Constants.SOUND_STATE: 0 silent, 1 a beep from
 * the tone generator (while it runs), 2 a vibration.
 */
class SoundVibratorManager(private val activity: MainActivity2) {
    private val prefs = activity.getSharedPreferences(BtConsts.MY_PREFERENCE, Context.MODE_PRIVATE)
    /**
     * A missing key gives SILENT; the value is not read again, so this instance keeps its own copy
     * from then on.
     */
    private var soundType = prefs.getInt(Constants.SOUND_STATE, SILENT)
    private var toneGenerator: ToneGenerator? = null

    fun getSoundType() = soundType

    fun getSoundTypeImageId() = when (soundType) {
        SOUND -> R.drawable.ic_sound_on
        VIBRATION -> R.drawable.ic_vibration
        else -> R.drawable.ic_sound_off
    }

    fun switchSoundType() {
        // Cycles 0, 1, 2 and back: from VIBRATION, (2 + 1) % 3 gives 0.
        soundType = (soundType + 1) % 3
        prefs.edit().putInt(Constants.SOUND_STATE, soundType).apply()
    }

    fun startSoundGenerator() {
        // Creating the generator only when it is absent keeps repeated starts to one generator;
        // stop releases it and clears the field, so the next start builds a new one.
        if (toneGenerator == null) toneGenerator = ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME)
    }

    fun stopSoundGenerator() {
        toneGenerator?.release()
        toneGenerator = null
    }

    fun onDetectedDef() {
        toneGenerator?.startTone(ToneGenerator.TONE_PROP_BEEP, SIGNAL_MS)
        if (soundType == VIBRATION) {
            (activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
                .vibrate(VibrationEffect.createOneShot(SIGNAL_MS.toLong(), VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }

    fun onDetectedSp(value: String, isDetected: Boolean) {
        if (isDetected) onDetectedDef()
    }

    companion object {
        const val SILENT = 0
        const val SOUND = 1
        const val VIBRATION = 2
        private const val SIGNAL_MS = 100
    }
}
