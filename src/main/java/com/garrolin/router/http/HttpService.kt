/*
 * Builds OkHttp clients and Retrofit service proxies for a set of fixed base URLs. HttpConfig
 * carries the timeouts, the retry count and any extra interceptors. createClient turns that config
 * into a client, createRetrofit adds the converters, and createApi creates the interface proxy.
 * The get*Api functions fill in the base URL and interface type. The log service path builds its
 * own client without HttpInterceptor.
 */
package com.garrolin.router.http

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object HttpService {

    /**
     * 各服务器地址常量
     * BASE_LOG_SERVICE_URL:远程日志服务
     */
    const val BASE_MICRO_SERVICE_URL = "https://ms.service.example/"

    const val BASE_ROUTER_SERVICE_URL = "https://router.service.example/"

    const val BASE_CONFIG_SERVICE_URL = "https://configpatch7.service.example/"

    /**
     * This URL has a path segment, so it must keep its trailing slash, because Retrofit rejects
     * base URLs with a path that lack one.
     */
    const val BASE_LOG_SERVICE_URL = "https://es-open-api-18-ff.service.example:29900/v1/"


    /**
     * All three timeouts are read in HttpConfig.timeUnit, so 10000 means 10 seconds with the
     * default MILLISECONDS but 10000 seconds if only the unit is changed to SECONDS.
     */
    private const val TIMEOUT_CONNECT = 10000L //连接超时时间

    private const val TIMEOUT_READ = 10000L //读取超时时间

    private const val TIMEOUT_WRITE = 10000L //写超时时间

    private const val HTTP_MAX_RETRY = 3

    data class HttpConfig(
        val timeoutConnect: Long = TIMEOUT_CONNECT,
        val timeoutRead: Long = TIMEOUT_READ,
        val timeoutWrite: Long = TIMEOUT_WRITE,
        val timeUnit: TimeUnit = TimeUnit.MILLISECONDS,
        val httpRetry: Int = HTTP_MAX_RETRY,
        val intercepts: List<Interceptor>? = null
    )

    /**
     * A bare createClient() call resolves to this overload rather than the defaulted one, so it
     * gets OkHttp's default timeouts and no HttpInterceptor.
     */
    fun createClient(): OkHttpClient =
        OkHttpClient.Builder()
            .build()

    fun createClient(config: HttpConfig = HttpConfig()): OkHttpClient =
        OkHttpClient.Builder().apply {
            connectTimeout(config.timeoutConnect, config.timeUnit)
            readTimeout(config.timeoutRead, config.timeUnit)
            writeTimeout(config.timeoutWrite, config.timeUnit)
            /**
             * This is OkHttp's own connection-level retry, separate from the httpRetry count
             * handed to HttpInterceptor.
             */
            retryOnConnectionFailure(true)

            // 添加自定义拦截器
            config.intercepts?.forEach { intercept ->
                addInterceptor(intercept)
            }

            // 添加通用拦截器
            addInterceptor(HttpInterceptor(config.httpRetry))
        }.build()

    fun createRetrofit(
        baseUrl: String,
        config: HttpConfig = HttpConfig(),
        factory: Converter.Factory? = null,
    ): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(createClient(config))
            .apply {
                // 添加自定义转换器工厂
                factory?.let { addConverterFactory(it) }
            }
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    /**
     * Every call builds a fresh OkHttpClient and Retrofit, and nothing is cached between calls.
     */
    fun <T> createApi(
        clazz: Class<T>,
        baseUrl: String,
        config: HttpConfig = HttpConfig(),
        factory: Converter.Factory? = null,
    ): T = createRetrofit(baseUrl, config, factory).create(clazz)

    fun getMicroServiceApi(
        baseUrl: String = BASE_MICRO_SERVICE_URL,
        config: HttpConfig = HttpConfig(),
        factory: Converter.Factory? = null,
    ): IMicroServiceApi = createApi(IMicroServiceApi::class.java, baseUrl, config, factory)

    fun getRouterServiceApi(
        baseUrl: String = BASE_ROUTER_SERVICE_URL,
        config: HttpConfig = HttpConfig(),
        factory: Converter.Factory? = null,
    ): IRouterServiceApi = createApi(IRouterServiceApi::class.java, baseUrl, config, factory)

    fun getConfigServiceApi(
        baseUrl: String = BASE_CONFIG_SERVICE_URL,
        config: HttpConfig = HttpConfig(),
        factory: Converter.Factory? = null,
    ): IConfigServiceApi = createApi(IConfigServiceApi::class.java, baseUrl, config, factory)

    /**
     * The base URL is fixed, and no custom converter can be passed. Without HttpInterceptor,
     * config.httpRetry has no effect on this client.
     */
    fun getLogServiceApi(
        config: HttpConfig = HttpConfig()
    ): ILogServiceApi {
        val logOkhttp = OkHttpClient.Builder().apply {
            connectTimeout(config.timeoutConnect, config.timeUnit)
            readTimeout(config.timeoutRead, config.timeUnit)
            writeTimeout(config.timeoutWrite, config.timeUnit)
            retryOnConnectionFailure(true)

            // 添加自定义拦截器
            config.intercepts?.forEach { intercept ->
                addInterceptor(intercept)
            }
        }.build()
        return Retrofit.Builder()
            .baseUrl(HttpService.BASE_LOG_SERVICE_URL)
            .client(logOkhttp)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ILogServiceApi::class.java)
    }
}
