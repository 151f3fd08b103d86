/*
 * Reads and writes the user agreement flag straight through the local settings data source; no
 * method here calls the remote source.
 */
package com.garrolin.router.repository

import com.garrolin.router.source.local.SettingLocalDataSource
import com.garrolin.router.source.remote.SettingRemoteDataSource

class SettingRepository(
    private val local: SettingLocalDataSource,
    private val remote: SettingRemoteDataSource
) : IRepository {

    fun isAgreeUserAgreement(): Boolean = local.isAgreeUserAgreement

    fun setAgreeUserAgreement(isAgree: Boolean) {
        local.isAgreeUserAgreement = isAgree
    }

}
