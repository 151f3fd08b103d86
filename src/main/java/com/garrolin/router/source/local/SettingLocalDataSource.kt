/*
 * Stores whether the user agreement was accepted as a preference flag, defaulting to false.
 */
package com.garrolin.router.source.local

import android.content.SharedPreferences
import com.garrolin.router.ext.boolean

class SettingLocalDataSource(prefs: SharedPreferences) : ILocalDataSource {
    var isAgreeUserAgreement: Boolean by prefs.boolean("is_agree_user_agreement", false)
}
