/*
 * Byte and number helpers: IPv4 text to four bytes, Int to two or four bytes in high-first or
 * low-first order, bytes to unsigned digit strings, and integer statistics. deviation expects the
 * result of average.
 */
package com.garrolin.router.accelerate

import kotlin.math.sqrt

/*
* 文本转IP
* */
fun String.ipToUInt32Low(): ByteArray {
    val arr = this.split(Regex("\\.")).toTypedArray()
    return byteArrayOf(
        arr[0].toInt().toByte(),
        arr[1].toInt().toByte(),
        arr[2].toInt().toByte(),
        arr[3].toInt().toByte()
    )
}

/*
* 二进制UI8
* */
fun ByteArray.takeB(): MutableList<String> {
    val list = mutableListOf<String>()
    forEach {
        // toUByte keeps -1 as "11111111" and not "-1"; digits are not zero-padded, so 5 gives
        // "101".
        list.add(it.toUByte().toString(2))
    }
    return list
}

/*
* 八进制UI8
* */
fun ByteArray.takeO(): MutableList<String> {
    val list = mutableListOf<String>()
    forEach {
        list.add(it.toUByte().toString(8))
    }
    return list
}

/*
* 十进制UI8
* */
fun ByteArray.takeD(): MutableList<String> {
    val list = mutableListOf<String>()
    forEach {
        list.add(it.toUByte().toString(10))
    }
    return list
}

/*
* 十六进制UI8
* */
fun ByteArray.takeH(): MutableList<String> {
    val list = mutableListOf<String>()
    forEach {
        list.add(it.toUByte().toString(16))
    }
    return list
}

/*
* 平均值
* */
fun Iterable<Int>.average(): Int {
    var sum = 0
    var count = 0
    forEach {
        sum += it
        count ++
    }
    // An empty input gives 0 and not a division by zero; integer division truncates, so 1,2 gives
    // 1.
    return if (count != 0) sum / count else 0
}

/*
* 标准差
* */
fun Iterable<Int>.deviation(average: Int): Int {
    var sum = 0
    var count = 0
    forEach {
        sum += (it - average) * (it - average)
        count ++
    }
    // The sum is divided as integers before sqrt: for 2,4 with average 3 the sum is 2, 2/2=1, and
    // the result is 1.
    return if (count != 0) sqrt((sum / count).toDouble()).toInt() else 0
}

/*
* 丢包率
* */
fun lossRate(countTimeout: Int, countDelay: Int): Int {
    // The result is a whole percentage: 3 timeouts and 7 delays give 300/10=30; zero timeouts
    // return 0 before dividing.
    return if (countTimeout == 0) 0 else countTimeout * 100 / (countTimeout + countDelay)
}

/*
* 转高UI16
* */
fun Int.toUInt16High(): ByteArray {
    val hex = ByteArray(2)
    // Gives the high byte first, so 0x1234 becomes 0x12,0x34; bits above 16 are dropped.
    hex[0] = ((this shr 8) and 0xFF).toByte()
    hex[1] = (this and 0xFF).toByte()
    return hex
}

/*
* 转低UI16
* */
fun Int.toUInt16Low(): ByteArray {
    val hex = ByteArray(2)
    // Gives the low byte first, so 0x1234 becomes 0x34,0x12.
    hex[0] = (this and 0xFF).toByte()
    hex[1] = ((this shr 8) and 0xFF).toByte()
    return hex
}

/*
* 转高UI32
* */
fun Int.toUInt32High(): ByteArray {
    val hex = ByteArray(4)
    // For 0x12345678 this gives 0x12,0x34,0x56,0x78.
    hex[0] = ((this shr 24) and 0xFF).toByte()
    hex[1] = ((this shr 16) and 0xFF).toByte()
    hex[2] = ((this shr 8) and 0xFF).toByte()
    hex[3] = (this and 0xFF).toByte()
    return hex
}

/*
* 转低UI32
* */
fun Int.toUInt32Low(): ByteArray {
    val hex = ByteArray(4)
    // For 0x12345678 this gives 0x78,0x56,0x34,0x12.
    hex[0] = (this and 0xFF).toByte()
    hex[1] = ((this shr 8) and 0xFF).toByte()
    hex[2] = ((this shr 16) and 0xFF).toByte()
    hex[3] = ((this shr 24) and 0xFF).toByte()
    return hex
}
