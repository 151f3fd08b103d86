/*
 * Converts Chinese text to pinyin with pinyin4j, producing either full syllables, the initial of
 * each character, or only the first initial. The shared format gives lowercase, toneless output
 * with ü written as v. getFirstSpell builds its own format with the same case and tone settings
 * but default ü handling. When a character has several readings, the first one the library returns
 * is used.
 */
package com.garrolin.router.util

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination

object PinyinUtil {

    /**
     * The format's settings can be changed after creation, and any change affects both
     * getFullPinyin and getFirstPinyin.
     */
    val format = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.LOWERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
        vCharType = HanyuPinyinVCharType.WITH_V
    }

    /**
     * 获取去掉首尾空白后的完整拼音，非汉字原样输出
     */
    fun getFullPinyin(inputString: String): String {
        var inputStr = ""
        // The trim drops every character with a code up to and including space. Only U+4E00–U+9FA5
        // is converted, so "  中a " becomes "zhonga". An exception part way through returns the
        // text built so far.
        val inputChars = inputString.trim { it <= ' ' }.toCharArray()
        try {
            for (index in inputChars.indices){
                val char = inputChars[index]
                inputStr += if (char.toString().matches(Regex("[\\u4E00-\\u9FA5]+"))) {
                    PinyinHelper.toHanyuPinyinStringArray(char, format)[0]
                } else {
                    char.toString()
                }
            }
        } catch (e: BadHanyuPinyinOutputFormatCombination) {
            e.printStackTrace()
        }
        return inputStr
    }

    /**
     * 获取汉字首字母的简写
     */
    fun getFirstPinyin(inputString: String): String {
        val outputStr = StringBuffer()

        // 将字符串转成字符数组
        val inputChars = inputString.toCharArray()
        for (char in inputChars) {
            // 如果字符是字母，那么就不翻译原样输出
            if (char.code > 128) {
                try {
                    val temp = PinyinHelper.toHanyuPinyinStringArray(char, format)
                    if (temp != null) {
                        outputStr.append(temp[0][0])
                    }
                } catch (e: java.lang.Exception) {
                }
            } else {
                outputStr.append(char)
            }
        }
        return outputStr.toString()
    }

    // 得到转换后字符串的第一个字母
    fun getFirstSpell(inputString: String): String {
        val outputStr = StringBuffer()
        // 将字符串转成字符数组
        val inputChars = inputString.toCharArray()
        val defaultFormat = HanyuPinyinOutputFormat()
        defaultFormat.caseType = HanyuPinyinCaseType.LOWERCASE
        defaultFormat.toneType = HanyuPinyinToneType.WITHOUT_TONE
        for (i in inputChars.indices) { // 判断是否是汉字
            // 如果字符是字母，那么就不翻译原样输出
            if (inputChars[i].code > 128) {
                try {
                    val temp = PinyinHelper.toHanyuPinyinStringArray(
                        inputChars[i], defaultFormat
                    )
                    if (temp != null) {
                        outputStr.append(temp[0][0])
                    }
                } catch (badHanyuPinyinOutputFormatCombination: BadHanyuPinyinOutputFormatCombination) {
                    badHanyuPinyinOutputFormatCombination.printStackTrace()
                }
            } else {
                outputStr.append(inputChars[i])
            }
        }
        // Only the first character of the whole initials string is kept, so "张三" gives "z", and
        // empty input gives "".
        return if (outputStr.toString().isNotEmpty()) {
            outputStr.toString().substring(0, 1)
        } else {
            ""
        }
    }
}
