package com.garrolin.router.handler

import com.google.gson.Gson

object JsonHandler {

    /**
     * One Gson instance shared by getGson and toJson.
     */
    private val gson = Gson()

    /**
     * 获取共用的[gson]
     *
     * @return Gson [gson]
     */
    fun getGson() = gson

    /**
     * 通过[gson]转成[String]
     *
     * @return String
     */
    fun Any?.toJson(): String {
        // A null receiver becomes the string null.
        return gson.toJson(this)
    }
}
