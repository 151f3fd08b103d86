/*
 * Exposes login state kept in SharedPreferences as delegated properties; subclasses inherit the
 * same keys and storage.
 */
package com.garrolin.router.source.local

import android.content.SharedPreferences
import com.garrolin.router.bean.UserBean
import com.garrolin.router.ext.boolean
import com.garrolin.router.ext.string

open class LoginLocalDataSource(prefs: SharedPreferences) : ILocalDataSource {
    var token: String? by prefs.string("SP_USER_TOKEN", null)
    var isLogin: Boolean by prefs.boolean("SP_IS_LOGIN", false)
    /**
     * Stored as Gson JSON; a missing or empty entry reads back as null.
     */
    var user: UserBean? by UserBeanPrefDelegate(prefs, "SP_USER_BEAN")
}
