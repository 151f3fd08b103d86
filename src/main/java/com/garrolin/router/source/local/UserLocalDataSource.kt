/*
 * Extends the stored login state with a VIP record, saved as Gson JSON under its own key.
 */
package com.garrolin.router.source.local

import android.content.SharedPreferences
import com.garrolin.router.bean.VipBean

class UserLocalDataSource(prefs: SharedPreferences) : LoginLocalDataSource(prefs) {
    var vip: VipBean? by VipBeanPrefDelegate(prefs, "SP_VIP_BEAN")
}
