/*
 * CryptUtil turns request objects into sorted key=value strings for signing or native encryption,
 * and also provides hex digests, a character-shift log cipher and AES-CBC helpers. A request is
 * serialized with Gson, re-parsed as a JsonElement, and only its top-level fields are flattened
 * through getSortedValuePairs, which drops empty values and orders pairs by key. The native
 * library is loaded in the object's init block, so it is in place before any external function can
 * run. Both digest methods hex-encode through toHex.
 */
package com.garrolin.router.util

import android.annotation.SuppressLint
import android.net.Uri
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.garrolin.router.handler.JsonHandler
import java.nio.charset.Charset
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CryptUtil {
    init {
        // Runs once, on first access to the object; if the library cannot be loaded, that first
        // access throws and no external call is reachable.
        System.loadLibrary("crypt")
    }

    private external fun nativeEncrypt(type: Int, key: String?, message: String): String
    private external fun nativeDecryptNode(message: String): String
    private external fun nativeDecryptGameSearch(message: String): String


    /**
     * Returns null without calling native code when the request is not a JSON object or when every
     * field was filtered out; for example {"b":"2","a":"1","sign":"x"} is passed on as "a=1&b=2".
     */
    fun encryptRequest(type: Int, key: String?, request: Any): String? {
        val element = JsonParser().parse(Gson().toJson(request))
        val sorted = sortAsc(element)
        return if (sorted.isNullOrEmpty()) {
            null
        } else {
            nativeEncrypt(type, key, sorted)
        }
    }

    fun sortRequest(request: Any): String? {
        val element = JsonParser().parse(Gson().toJson(request))
        return sortAsc(element)
    }

    @SuppressLint("NewApi")
    fun sortAlipay(request: Any): String? {
        val element = JsonParser().parse(Gson().toJson(request))
        return sortAlipay(element)
    }

    fun decryptNode(message: String): String {
        return nativeDecryptNode(message)
    }

    fun decryptGameSearch(message: String): String {
        return nativeDecryptGameSearch(message)
    }

    /**
     * Any key equal to "sign", ignoring case, is excluded; values are left unencoded, and a
     * non-object element such as an array yields null.
     */
    private fun sortAsc(e: JsonElement): String? {
        return if (e.isJsonObject) {
            e.asJsonObject.getSortedValuePairs({ it.key.equals("sign", true).not()},{it}).joinToString("&")
        } else {
            null
        }
    }

    @SuppressLint("NewApi")
    private fun sortAlipay(e: JsonElement): String? {
            // Each value is URL-encoded with Uri.encode, and sign entries are appended after the
            // sorted others, so {"sign":"s","b":"x y","a":"1"} becomes "a=1&b=x%20y&sign=s".
            return if (e.isJsonObject) {
                val valuePairs = e.asJsonObject.getSortedValuePairs({ it.key.equals("sign", true).not()}){
                    Uri.encode(it)
                }
                val signValuePair = e.asJsonObject.getSortedValuePairs({it.key.equals("sign", true)}){
                    Uri.encode(it)
                }
                (valuePairs+signValuePair).joinToString("&")
            } else {
                null
            }
        }


    /**
     * MD5摘要，返回十六进制字符串
     */
    fun encodeMD5(code: String): String {
        // Hashes the UTF-8 bytes; if MD5 is unavailable, the input string itself is returned
        // instead of a digest.
        try {
            val md = MessageDigest.getInstance("MD5")
            md.reset()
            md.update(code.toByteArray(Charset.forName("UTF-8")))
            val byteArray = md.digest()
            return toHex(byteArray)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            return code
        }
    }

    /**
     * 过滤掉空值后按key升序排列，生成 key=value 列表
     */
    @SuppressLint("NewApi")
    private fun JsonObject.getSortedValuePairs(filter: (Map.Entry<String, JsonElement>) -> Boolean, mapValue: (String) -> String): List<String> {
        // The caller's filter runs first, then null values, empty-string primitives and empty
        // objects are dropped, while empty arrays are kept. Keys sort by case-sensitive string
        // order, so "B" precedes "a", and mapValue is applied to values only, never to keys.
        return this.entrySet().filter(filter)
            .filter {
                when {
                    it.value.isJsonNull -> false
                    it.value.isJsonPrimitive && it.value.asString.isEmpty() -> false
                    it.value.isJsonObject && it.value.asJsonObject.entrySet().isEmpty() -> false
                    else -> true
                }
            }
            .sortedBy { it.key }
            .map {
                "${it.key}=${mapValue(convertJsonElementToString(it.value))}"
            }
    }


    private fun convertJsonElementToString(value: JsonElement): String {
        // Arrays are written as JSON text through JsonHandler; primitives use asString, so a
        // number 5 becomes "5" and true becomes "true".
        return if (value.isJsonArray) {
            with(JsonHandler) { value.asJsonArray.toJson() }
        } else {
            value.asString
        }
    }

    /**
     * SHA-1摘要，返回十六进制字符串
     */
    fun encodeHash1(code: String): String {
        return try {
            // Unlike encodeMD5, the bytes come from the platform default charset; when SHA-1 is
            // unavailable, the input is returned unchanged.
            toHex(MessageDigest.getInstance("SHA-1")!!.digest(code.toByteArray()))
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            code
        }
    }

    private fun toHex(byteArray: ByteArray?): String {
        val hexString = StringBuilder()
        for (i in byteArray!!.indices) {
            // Masking with 0xFF maps a negative byte such as -1 to 255, giving "ff"; single-digit
            // results get a leading zero so each byte takes exactly two characters, for example 10
            // becomes "0a".
            val hex = Integer.toHexString(0xFF and byteArray[i].toInt())
            if (hex.length == 1) {
                hexString.append("0").append(hex)
            } else {
                hexString.append(hex)
            }
        }
        return hexString.toString()
    }

    external fun nativeRouterId(routerMac: String): String

    /*
    * 设置日志加密
    *将每个字符的acsii码+key
    * */

    fun encryptLog(command: String, key: Int): String {
        // Each Char is shifted forward by key and the results are concatenated, so "ab" with key 1
        // becomes "bc".
        val commands = command.toCharArray()
        return commands.joinToString("") {
            "${it + key}"
        }
    }

    /*
    * 设置日志解密
    *将每个字符的acsii码-key
    * */

    fun decryptLog(command: String, key: Int): String {
        // Shifting back by the same key reverses encryptLog, so "bc" with key 1 returns "ab".
        val commands = command.toCharArray()
        return commands.joinToString("") {
            "${it - key}"
        }

    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encryptAES(plainText: String, key: String, iv: String): String {
        // Key and IV bytes use the default charset; init throws unless the key is 16, 24 or 32
        // bytes and the IV is 16 bytes. Base64.DEFAULT inserts line breaks into the output, and
        // trim removes only the trailing newline.
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        val keyBytes: ByteArray = key.toByteArray()
        val secretKeySpec = SecretKeySpec(keyBytes, "AES")
        val ivPS = IvParameterSpec(iv.toByteArray())
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivPS)
        return Base64.encode(
            cipher.doFinal(plainText.toByteArray()),
            Base64.DEFAULT
        ).toString(Charsets.UTF_8).trim()
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun decryptAES(cipherText: String, key: String, iv: String): String {
        // Reverses encryptAES with the same key and IV; a wrong key usually surfaces as
        // BadPaddingException, and trimming the result strips any leading or trailing whitespace
        // of the plaintext.
        val srcBuff: ByteArray = Base64.decode(cipherText, Base64.DEFAULT)
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        val keyBytes: ByteArray = key.toByteArray()
        val secretKeySpec = SecretKeySpec(keyBytes, "AES")
        val ivPS = IvParameterSpec(iv.toByteArray())
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivPS)
        return cipher.doFinal(srcBuff).toString(Charsets.UTF_8).trim()
    }

}
