package com.fenlelia.desarrollo.pirat_md.detection

class SpiritPiDetection {

    var isBalancing = true

    private var maxBalanceValue = 0
    var minBalanceValue = 0
    private val balanceValueList = ArrayList<Int>()
    private val sBuilder = StringBuilder()
    var updateListener: UpdateListener? = null

    /**
     * A frame is parsed only once a "<" is followed by a ">", either in this chunk alone or in
     * the buffered chunks; the buffer is read on the call after it becomes complete.
     */
    fun main(data: String) {
        val dataHasFrame = hasFrame(data)
        val list: List<String>? = if (dataHasFrame) {
            getDataList(data)
        } else if (hasFrame(sBuilder.toString())) {
            getDataList(sBuilder.toString())
        } else {
            sBuilder.append(data)
            null
        }
        if (list != null) {
            updateListener?.onDataUpdate(list)
            dataAnalise(list[VALUE])
            // The buffer is cleared only after a frame is parsed, so partial chunks keep
            // accumulating until then; a chunk read while the buffer held a whole frame starts the
            // next one.
            sBuilder.setLength(0)
            if (!dataHasFrame) sBuilder.append(data)
        }
    }

    private fun hasFrame(text: String) = text.substringAfter("<", "").contains(">")

    /**
     * Takes the text between the first "<" and the following ">", split on "/"; "<512/30/50/90>"
     * gives ["512","30","50","90"], indexed by the companion constants.
     */
    private fun getDataList(data: String): List<String> {
        return data.substringAfter("<").substringBefore(">").split("/")
    }

    private fun dataAnalise(value: String){
        try {
            if (isBalancing) {
                balance(value)
            } else {
                checkDetection(value)
            }
        } catch (e: NumberFormatException) {

        }
    }

    private fun balance(value: String) {
        balanceValueList.add(value.toInt())
        updateListener?.onBalance(balanceValueList.size.toString())
        // After MAX_BALANCE samples, their min and max become the idle range and detection starts;
        // the second onBalance reports "0".
        if (balanceValueList.size == MAX_BALANCE) {
            maxBalanceValue = balanceValueList.maxOrNull() ?: 0
            minBalanceValue = balanceValueList.minOrNull() ?: 0
            balanceValueList.clear()
            isBalancing = false
            updateListener?.onBalance(balanceValueList.size.toString())
        }
    }

    private fun checkDetection(value: String){
        // Skipped until a positive minimum exists, which also keeps getDepthValue from dividing by
        // zero.
        if (minBalanceValue > 0) {
            val depthValue = getDepthValue(value)
            if (value.toInt() < minBalanceValue) {
                updateListener?.onDetected(depthValue, true)
            } else if (minBalanceValue <= value.toInt() && value.toInt() <= maxBalanceValue) {
                updateListener?.onDetected("0", false)
            } else {
                updateListener?.onDetected(depthValue, false)
            }
        }
    }

    /**
     * Percent below the idle minimum, using integer division: min 500, value 400 gives 100 - 80 =
     * 20; values above the minimum give negatives.
     */
    private fun getDepthValue(value: String): String {
        return (100 - ((value.toInt() * 100) / minBalanceValue)).toString()
    }

    interface UpdateListener {
        fun onDataUpdate(values: List<String>)

        fun onBalance(value: String)

        fun onDetected(value: String, isDetected: Boolean)
    }

    companion object {
        const val MAX_BALANCE = 100

        //Позиция основных значений
        const val VALUE = 0
        const val FREQUENCY = 1
        const val DUTY = 2
        const val BATTERY = 3
    }
}
