package com.fenlelia.desarrollo.pirat_md.bt_update

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import java.io.IOException
import java.util.UUID
import kotlin.concurrent.thread

/**
 * Serial (RFCOMM) link to the detector. The listener gets "connected", "no_connected" (connect
 * failed or no valid MAC), "connection_lost" (reading failed) and every received chunk as text,
 * on the background thread that connects and reads.
 */
class BtConnection(private val adapter: BluetoothAdapter) {

    interface Listener {
        fun onDataReceived(message: String)
    }

    @Volatile
    private var socket: BluetoothSocket? = null

    fun connect(mac: String?, listener: Listener) {
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
            listener.onDataReceived("no_connected")
            return
        }
        thread {
            val btSocket = try {
                adapter.getRemoteDevice(mac).createRfcommSocketToServiceRecord(SERIAL_UUID).also {
                    socket = it
                    it.connect()
                }
            } catch (e: Exception) {
                // IOException when the device does not answer, SecurityException without permission
                listener.onDataReceived("no_connected")
                return@thread
            }
            listener.onDataReceived("connected")
            readData(btSocket, listener)
        }
    }

    private fun readData(btSocket: BluetoothSocket, listener: Listener) {
        val buffer = ByteArray(256)
        try {
            while (true) {
                val size = btSocket.inputStream.read(buffer)
                if (size < 0) break
                listener.onDataReceived(String(buffer, 0, size))
            }
        } catch (e: IOException) {
        }
        listener.onDataReceived("connection_lost")
    }

    fun sendMessage(text: String) {
        try {
            socket?.outputStream?.write(text.toByteArray())
        } catch (e: IOException) {
        }
    }

    fun closeConnection() {
        try {
            socket?.close()
        } catch (e: IOException) {
        }
        socket = null
    }

    companion object {
        private val SERIAL_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
