/*
 * A fragment screen that drives a Bluetooth detector. It toggles the adapter and connects to the
 * saved MAC. Each incoming text line is handled as a connection-state update or passed into
 * SpiritPiDetection, whose callbacks fill the progress bar, depth value, duty and frequency
 * fields. The plus and minus buttons act on whichever of the frequency or duty fields is selected,
 * sending a command string. With neither selected, they shift the balance threshold instead.
 */
package com.fenlelia.desarrollo.pirat_md.md_versions

import android.app.Activity.RESULT_OK
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.fenlelia.desarrollo.pirat_md.R
import com.fenlelia.desarrollo.pirat_md.bt_update.BtConnection
import com.fenlelia.desarrollo.pirat_md.detection.SpiritPiDetection
import com.fenlelia.desarrollo.pirat_md.frags_update.changeDrawableColor
import com.fenlelia.desarrollo.pirat_md.frags_update.showToast
import com.fenlelia.desarrollo.pirat_md.utils.AnimManager
import com.fenlelia.desarrollo.pirat_md.utils.Constants
import com.fenlelia.desarrollo.pirat_md.utils_update.BtConsts

class SpiritPiScreen : MainFragment(), MainFragment.ButtonCallback, BtConnection.Listener, SpiritPiDetection.UpdateListener {

    private var btLauncher: ActivityResultLauncher<Intent>? = null
    private val detection: SpiritPiDetection = SpiritPiDetection()
    private var btConnection: BtConnection? = null
    private var animatedTextView: TextView? = null

    companion object {
        @JvmStatic
        fun newInstance() = SpiritPiScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?){
        super.onViewCreated(view, savedInstanceState)
        // The indicator turns green only for an enabled adapter; otherwise it keeps its layout
        // colour.
        if (model.btAdapter?.isEnabled == true)
            changeDrawableColor(binding.btIndicator, Color.GREEN)
        // The bar is reset to a 0–100 scale here, because onBalance can later replace max with the
        // balance threshold.
        binding.progressVert.max = 100
        detection.updateListener = this
        buttonCallback = this
        AnimManager.loadAnimation(activity as AppCompatActivity)
        init()
        onBtLauncherResult()
    }

    /**
     * The views are touched on the UI thread; if the fragment has no activity, the message is
     * dropped.
     */
    override fun onDataReceived(message: String) {
        activity?.runOnUiThread{updateMessage(message)}
    }

    override fun onClick(buttonId: Int){
        when(buttonId) {
            R.id.btIndicator -> takeOnOffBt()
            // The connection uses the MAC stored in preferences and does nothing when no adapter
            // exists.
            R.id.bConnect -> btConnection?.connect(model.getPref(BtConsts.BT_MAC), this)
            R.id.bMas -> sendMas()
            R.id.bMenos -> sendMenos()
            // Balancing restarts the displayed filter at 0, and its progress comes back through
            // onBalance.
            R.id.bBalance -> {
                binding.textFilter.text = "0"
                detection.isBalancing = true
            }
            R.id.textFrequency -> {
                // The previously selected field's animation is stopped first.
                AnimManager.startScaleAnim(binding.textFrequency, animatedTextView) //"j"
                // Tapping toggles the selection: from null, a tap selects frequency, and a second
                // tap on frequency clears it.
                animatedTextView = if (animatedTextView != binding.textFrequency) binding.textFrequency
                                    else null
            }
            R.id.textDuty -> {
                AnimManager.startScaleAnim(binding.textDuty, animatedTextView) //"n"
                animatedTextView = if (animatedTextView != binding.textDuty) binding.textDuty
                                    else null

            }
        }
    }

    private fun sendMas() {
        val toSendChar = when(animatedTextView) {
            binding.textFrequency -> Constants.FREQ_MAS
            binding.textDuty -> Constants.DUTY_MAS
            else -> {addBalance(1); ""}
        }
        // An empty string means the balance branch ran, so nothing is sent.
        takeIf {toSendChar.isNotEmpty()}?.apply { btConnection?.sendMessage(toSendChar) }
    }

    private fun sendMenos() {
        val toSendChar = when(animatedTextView) {
            binding.textFrequency -> Constants.FREQ_MENOS
            binding.textDuty -> Constants.DUTY_MENOS
            else -> {addBalance(-1); ""}
        }
        takeIf {toSendChar.isNotEmpty()}?.apply { btConnection?.sendMessage(toSendChar) }
    }

    /**
     * This relies on textFilter holding an integer, and it moves minBalanceValue by the same step.
     * For example, "3" with -1 gives "2", and the threshold drops by one.
     */
    private fun addBalance(toAddBalance: Int){
        val balanceVal = binding.textFilter.text.toString().toInt() + toAddBalance
        detection.minBalanceValue += toAddBalance
        binding.textFilter.text = balanceVal.toString()
    }

    private fun updateMessage(text: String){
        // These three strings are connection states, and any other text is treated as detector
        // data.
        when(text){
            "no_connected" -> {changeDrawableColor(binding.bConnect, Color.WHITE)
                binding.progressVert.progress = 0
                binding.textDeepValue.text = "0"}
            "connected" -> changeDrawableColor(binding.bConnect, Color.GREEN)
            "connection_lost" -> changeDrawableColor(binding.bConnect, Color.WHITE)
            else -> detection.main(text)
        }
    }

    /**
     * The bar shows the raw value, and the text shows its complement: 30 gives a bar of 30 and
     * "70".
     */
    override fun onDetected(value: String, isDetected: Boolean){
        binding.progressVert.progress = value.toInt()
        val metricProgress = 100 - value.toInt()
        binding.textDeepValue.text = metricProgress.toString()
        svManager.onDetectedSp(value, isDetected)
    }

    override fun onBalance(value: String){
        // "0" starts a balance pass, rescaling the bar to the current threshold.
        if (value == "0") {
            binding.progressVert.progress = 0
            binding.progressVert.max = detection.minBalanceValue
        }
        else binding.progressVert.progress = value.toInt()
    }

    override fun onDataUpdate(values: List<String>){
        // Duty arrives in tenths of the displayed value, so "5" shows as "50".
        val valToSet = values[SpiritPiDetection.DUTY].toInt() * 10
        binding.textDuty.text = valToSet.toString()
        binding.textFrequency.text = values[SpiritPiDetection.FREQUENCY]
    }

    private fun init() {
        binding.btIndicator.setImageResource(R.drawable.ic_bluetooth_on)
        // btConnection stays null without an adapter, which makes connect, send and close no-ops.
        btConnection = if (model.btAdapter!=null) model.btAdapter?.let { BtConnection(it) }
        else null
    }

    /**
     * An enabled adapter is switched off, with red shown on success and a SecurityException only
     * logged; otherwise the system enable dialog is launched.
     */
    private fun takeOnOffBt() {
        if (model.btAdapter?.isEnabled == true) {
            try {
                if (model.btAdapter?.disable() == true) changeDrawableColor(binding.btIndicator, Color.RED)
            } catch (e: SecurityException) {
                Log.i("BtListFragmentLog", "Take on BT Security Exception: ${e.message}")
            }
        } else btLauncher?.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
    }

    private fun onBtLauncherResult(){
        // OK from the enable dialog turns the indicator green; any other result shows a toast and
        // red.
        btLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){result ->
            if (result.resultCode == RESULT_OK) changeDrawableColor(binding.btIndicator, Color.GREEN)
            else {
                showToast(R.string.bluetooth_is_off)
                changeDrawableColor(binding.btIndicator, Color.RED)
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // The Bluetooth connection is closed when the fragment detaches.
        btConnection?.closeConnection()
    }

}
