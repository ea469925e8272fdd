/*
 * Robolectric tests of the Bluetooth path: picking a paired device, connecting through a shadow
 * RFCOMM socket whose input feeder supplies detector frames and whose output sink collects the
 * commands the app writes. Frames have the form <value/second/third/fourth>. Helpers write frames,
 * wait for delivery from the connection thread and drain the sent commands. The last test drives
 * SpiritPiDetection directly to check frame splitting, balancing and classification.
 */
package com.fenlelia.desarrollo.pirat_md

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.widget.ListView
import com.fenlelia.desarrollo.pirat_md.activitys.MainActivity2
import com.fenlelia.desarrollo.pirat_md.bt_update.BtConnection
import com.fenlelia.desarrollo.pirat_md.detection.SpiritPiDetection
import com.fenlelia.desarrollo.pirat_md.frags_update.MainSettingsFragment
import com.fenlelia.desarrollo.pirat_md.utils_update.BtConsts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBluetoothSocket
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowToneGenerator
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class BluetoothTest {
    private val mac = "00:11:22:33:44:55"
    private val detector = ShadowBluetoothDevice.newInstance(mac).also { shadowOf(it).setName("Detector") }
    /**
     * The test feeds frames into this socket's inputStreamFeeder and reads the app's commands from
     * its outputStreamSink.
     */
    private val btSocket = detector.createRfcommSocketToServiceRecord(UUID.randomUUID())
    private val socket: ShadowBluetoothSocket = shadowOf(btSocket)

    @Before
    fun grantBluetooth() =
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)

    @After
    fun endDetector() = socket.inputStreamFeeder.close()

    /**
     * Frames are handled on BtConnection's background thread, so the condition is polled every 5
     * ms with idle() between checks, failing with "timed out" after 5 seconds.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
            idle()
        }
    }

    /**
     * Clicks bConnect, feeds one frame and waits until textFrequency shows that frame's second
     * field, 30, so the link is up and the first frame has been handled.
     */
    private fun MainActivity2.connected(): MainActivity2 {
        binding.bConnect.performClick()
        send(500)
        waitUntil { binding.textFrequency.text == "30" }
        return this
    }

    private fun send(value: Int) = socket.inputStreamFeeder.run {
        write("<$value/30/5/90>".toByteArray())
        flush()
    }

    /**
     * Reads exactly the bytes available now, so each call returns only what the app wrote since
     * the previous call.
     */
    private fun sent() = socket.outputStreamSink.let { String(it.readNBytes(it.available())) }

    @Test
    fun pickingAPairedDeviceSavesItAndTheSettingsShowIt() {
        val activity = start()
        shadowOf(activity.model.btAdapter).setBondedDevices(setOf(detector))
        activity.openSettings().pref(R.string.set_bluetooth_key).performClick()
        idle()
        val list = activity.screen()!!.view as ListView
        assertEquals("Detector\n$mac", list.adapter.getItem(0))
        list.performItemClick(null, 0, 0)
        idle()
        assertEquals(mac, activity.model.getPref(BtConsts.BT_MAC))
        assertEquals("Detector", (activity.screen() as MainSettingsFragment).pref(R.string.set_bluetooth_key).summary)
    }

    @Test
    fun framesFromTheDetectorBalanceThenDetect() {
        appPrefs().edit().putString(BtConsts.BT_MAC, mac).commit()
        val activity = start(version = "1").connected()
        val b = activity.binding
        assertEquals("50", b.textDuty.text)
        b.bSoundState.performClick()
        // The frame sent while connecting counted as 1, so each of frames 2 to 99 raises progress
        // by one; after the 100th frame of 500 the bar's max becomes 500, and a frame of 400 then
        // shows progress 20 and depth 80.
        for (count in 2..99) {
            send(500)
            waitUntil { b.progressVert.progress == count }
        }
        send(500)
        waitUntil { b.progressVert.max == 500 }
        send(400)
        waitUntil { b.progressVert.progress == 20 }
        assertEquals("80", b.textDeepValue.text)
        // One click moved the sound type from silent to beep, so the single detection plays
        // exactly one tone.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size)
    }

    @Test
    fun tappedCommandsGoToTheDetector() {
        appPrefs().edit().putString(BtConsts.BT_MAC, mac).commit()
        val b = start(version = "1").connected().binding
        b.textFrequency.performClick()
        b.bMas.performClick()
        b.bMenos.performClick()
        b.textDuty.performClick()
        b.bMas.performClick()
        b.bMenos.performClick()
        // With frequency selected, bMas and bMenos send j and k; with duty selected, they send n
        // and m.
        assertEquals("jknm", sent())
        // A second tap on textDuty leaves no command selected, so bMas writes nothing.
        b.textDuty.performClick()
        b.bMas.performClick()
        assertEquals("", sent())
        assertEquals("1", b.textFilter.text)
        // bBalance resets the filter to 0 and restarts the frame count, so the next frame shows
        // progress 1.
        b.bBalance.performClick()
        assertEquals("0", b.textFilter.text)
        send(500)
        waitUntil { b.progressVert.progress == 1 }
    }

    @Test
    fun failedOrMissingConnectionReportsNoConnected() {
        val b = start(version = "1").binding
        b.textDeepValue.text = "5"
        b.bConnect.performClick()
        idle()
        // With no MAC saved, BtConnection reports no_connected at once and the screen shows 0.
        assertEquals("no MAC saved", "0", b.textDeepValue.text)

        // Closing the socket beforehand makes connect throw, so no_connected is the only message;
        // the list is synchronized because the listener runs on the connection thread.
        btSocket.close()
        val messages = mutableListOf<String>()
        BtConnection(BluetoothAdapter.getDefaultAdapter()).connect(mac, object : BtConnection.Listener {
            override fun onDataReceived(message: String) {
                synchronized(messages) { messages.add(message) }
            }
        })
        waitUntil { synchronized(messages) { messages == listOf("no_connected") } }
    }

    @Test
    fun bluetoothIndicatorDisablesOrAsksToEnable() {
        val activity = start(version = "1")
        val adapter = activity.model.btAdapter!!
        shadowOf(adapter).setEnabled(true)
        activity.binding.btIndicator.performClick()
        // An enabled adapter is switched off on click; a disabled one triggers
        // ACTION_REQUEST_ENABLE, and a cancelled answer shows the bluetooth_is_off toast.
        assertFalse(adapter.isEnabled)
        activity.binding.btIndicator.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.action)
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals(activity.getString(R.string.bluetooth_is_off), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun detectionParsesSplitFramesBalancesAndClassifies() {
        val events = mutableListOf<String>()
        val detection = SpiritPiDetection()
        detection.updateListener = object : SpiritPiDetection.UpdateListener {
            override fun onDataUpdate(values: List<String>) { events.add("data ${values[1]}") }
            override fun onBalance(value: String) {}
            override fun onDetected(value: String, isDetected: Boolean) { events.add("$value $isDetected") }
        }
        // A frame is reported only once the next "<" arrives, so frame 31, split over two chunks,
        // yields nothing until the following "<" chunk.
        detection.main("<500/3")
        detection.main("1/5/90>")
        assertTrue(events.isEmpty())
        detection.main("<")
        assertEquals(listOf("data 31"), events)
        detection.main("600/32/5/90>")
        detection.main("<")
        assertEquals("the chunk read with a whole buffer starts the next frame", listOf("data 31", "data 32"), events)
        detection.main("600/33/5/90><6")
        detection.main("00/34/5/90>")
        assertEquals("the end of one frame and the start of the next are no frame",
            listOf("data 31", "data 32", "data 33"), events)
        // 96 frames alternating 500 and 600 keep balancing on; the 550 frame that follows ends it.
        repeat(96) { detection.main("<${if (it % 2 == 0) 500 else 600}/31/5/90>") }
        assertTrue(detection.isBalancing)
        detection.main("<550/31/5/90>")
        assertFalse(detection.isBalancing)
        events.clear()
        for (value in listOf(400, 550, 700)) detection.main("<$value/31/5/90>")
        // Each frame reports its data first and then its classification: 400 gives 20 detected,
        // while 550 gives 0 and 700 gives -40, both not detected.
        assertEquals(listOf("data 31", "20 true", "data 31", "0 false", "data 31", "-40 false"), events)
    }
}
