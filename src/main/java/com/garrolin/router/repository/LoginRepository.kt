/*
 * Keeps the login state, token and user in local storage in step with the remote login service.
 * login writes all three on success, logout clears them, and refreshToken sends the stored token
 * and replaces it with the one returned. Failed results leave local state untouched and are passed
 * back to the caller.
 */
package com.garrolin.router.repository

import com.garrolin.router.bean.UserBean
import com.garrolin.router.http.Results
import com.garrolin.router.http.request.LoginRequest
import com.garrolin.router.http.request.TokenRequest
import com.garrolin.router.source.local.LoginLocalDataSource
import com.garrolin.router.source.remote.LoginRemoteDataSource

class LoginRepository(
    private val local: LoginLocalDataSource,
    private val remote: LoginRemoteDataSource
) : IRepository {

    fun isLogin(): Boolean = local.isLogin

    fun getToken(): String? = local.token

    fun getUser(): UserBean? = local.user

    suspend fun login(request: LoginRequest) = remote.login(request).apply {
        if (this is Results.Success) {
            // Users other than "zf" get their user type prefixed to the login id
            if (result.userType != "zf") {
                // Example: userType "vip" and loginId "123" become loginId "vip.123".
                result.loginId = result.userType + "." + result.loginId
            }
            local.token = result.token
            // The result object itself, with the rewritten loginId, becomes the stored user and is
            // also what the caller receives.
            local.user = result
            local.isLogin = true
        }
    }

    /**
     * Only local state is cleared; no remote request is made.
     */
    suspend fun logout() {
        local.isLogin = false
        local.token = null
        local.user = null
    }

    suspend fun refreshToken(request: TokenRequest) = remote.refreshToken(local.token, request).apply {
        if (this is Results.Success) {
            local.token = result.token
        }
    }

}
