/*
 * Sends statistics requests over HttpURLConnection on background coroutines and reports each
 * outcome through a callback. It can also install a process-wide default HTTPS socket factory.
 * httpRequest builds and connects the request, writes any body, and reads the whole response when
 * the status is 200. It then calls back with a success flag and either the response body or an
 * error text. The two private properties are getters that rebuild their objects on every read;
 * ignoreSSL reads sSLSocketFactory, which in turn reads trustManager.
 */
package com.garrolin.statistics.net

import com.garrolin.statistics.utils.LogUtil
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object HttpUtil {

    // Create an ssl socket factory with the platform's default trust managers
    private val sSLSocketFactory: SSLSocketFactory
        /**
         * Each read creates and initialises a new SSLContext; any failure, such as an unavailable
         * protocol name, reaches the caller as a RuntimeException.
         */
        private get() {
            return try {
                val sslContext = SSLContext.getInstance("SSL")
                sslContext.init(null, trustManager, SecureRandom())
                sslContext.socketFactory
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }

    // Obtain the platform's default trust managers, which validate certificate chains
    private val trustManager: Array<TrustManager>
        private get() {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // Casting null to KeyStore? selects the KeyStore overload of init, and a null store
            // makes the factory use the platform's default trusted certificates.
            factory.init(null as KeyStore?)
            return factory.trustManagers
        }

    /**
     * 使用系统默认的https证书校验
     */
    fun ignoreSSL() {
        // Install the default trust managers; host name verification stays with the platform default
        HttpsURLConnection.setDefaultSSLSocketFactory(sSLSocketFactory)
    }

    /**
     * http 请求
     * @param url String
     * @param isGet Boolean
     * @param params String?
     * @param requestResult Function2<[@kotlin.ParameterName] Boolean, [@kotlin.ParameterName] String, Unit>
     */
    fun httpRequest(
        url: String,
        isGet: Boolean,
        params: String?,
        requestResult: (isSuccess: Boolean, message: String) -> Unit
    ) {
        // GlobalScope.launch returns immediately. With no dispatcher given, the request and
        // requestResult run on a Dispatchers.Default thread rather than the caller's thread, and
        // the job is not tied to any lifecycle.
        GlobalScope.launch {
            var connection: HttpURLConnection? = null
            try {
                // 第一步，创建URL
                val urls = URL(url)
                // 第二步，打开连接
                connection = urls.openConnection() as HttpURLConnection
                // 第三步，设置参数
                connection.connectTimeout = 10000 //设置连接超时时间
                // Connecting and reading each wait at most 10000 ms; a timeout is caught below and
                // reported as a failure.
                connection.readTimeout = 10000 //设置读取超时时间
                connection.doInput = true //设置是否从connection读入，默认true
                // Output is enabled only for POST, so a GET never sends params.
                connection.doOutput = !isGet //设置是否向connection输出
                //连接方式：get或post
                connection.requestMethod = if (isGet) "GET" else "POST"

                // post 设置 进行连接
                if (!isGet) {
                    // Set before connect(), because request headers cannot be changed after the
                    // connection is made.
                    connection.setRequestProperty("Content-Type", "application/json;charset=utf-8")
                    // 第四步，开始连接
                    connection.connect()
                    // Null or empty params produce a POST with no body; otherwise toByteArray
                    // encodes the string as UTF-8.
                    if (!params.isNullOrEmpty()) {
                        val os = DataOutputStream(connection.outputStream)
                        val byteArr = params.toByteArray()
                        os.write(byteArr)
                        os.flush()
                        os.close()
                    }
                } else {
                    // get 请求和 post 请求都要进行连接
                    connection.connect()
                }

                //获取服务器响应返回的数据
                val responseCode = connection.responseCode
                LogUtil.logD("httpRequest $urls | responseCode=$responseCode")
                // Only a status of exactly 200 counts as success; any other code, including other
                // 2xx codes, goes to the failure callback with the code in the message.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val `is` = connection.inputStream
                    val baos = ByteArrayOutputStream()
                    var len = -1
                    val buf = ByteArray(1024)
                    // Copies the body in 1024-byte chunks; also stores each read count in len
                    // before the check for -1, which marks the end of the stream.
                    while (`is`.read(buf).also { len = it } != -1) {
                        baos.write(buf, 0, len)
                    }
                    `is`.close()
                    val bytes = baos.toByteArray()
                    // Decodes the bytes with the platform's default charset.
                    val response = String(bytes)
                    baos.close()
                    LogUtil.logD("httpRequest params=$params response=$response")
                    requestResult.invoke(true, response)
                } else {
                    requestResult.invoke(false, "上报数据异常 $responseCode")
                }
                connection.disconnect()
            } catch (e: MalformedURLException) {
                LogUtil.logD("MalformedURLException ${e.message} ")
                e.printStackTrace()
                requestResult.invoke(false, "上报数据异常  ${e.message}")
            } catch (e: Exception) {
                // Timeouts, I/O errors and any other exception end here and report their message
                // through the failure callback.
                LogUtil.logD("Exception ${e.message} ")
                e.printStackTrace()
                requestResult.invoke(false, "上报数据异常 ${e.message}")
            } finally {
                // Runs on every path, including failures before any response was read; the
                // connection is null when creating the URL or opening the connection failed first.
                connection?.disconnect()
            }
        }
    }
}
