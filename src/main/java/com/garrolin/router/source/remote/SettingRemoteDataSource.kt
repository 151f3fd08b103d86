/*
 * Stores the given API instance and declares no members of its own.
 */
package com.garrolin.router.source.remote

import com.garrolin.router.http.IMicroServiceApi

class SettingRemoteDataSource(private val api: IMicroServiceApi) : IRemoteDataSource {

}
