/*
 * Builds a GameSearchViewModel for the lifecycle framework. It wires a ConfigRepository to a local
 * source over the same private shared-preferences name the router factory uses, and to a remote
 * source from HttpService's config API.
 */
package com.garrolin.router.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.garrolin.router.App
import com.garrolin.router.http.HttpService
import com.garrolin.router.repository.ConfigRepository
import com.garrolin.router.source.local.ConfigLocalDataSource
import com.garrolin.router.source.remote.ConfigRemoteDataSource
import retrofit2.converter.scalars.ScalarsConverterFactory

class GameSearchViewModelFactory : IViewModelFactory<GameSearchViewModel> {

    /*实现的create代码方法*/
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        // This succeeds for GameSearchViewModel or any supertype such as ViewModel; the result is
        // an unchecked cast to VM.
        if (modelClass.isAssignableFrom(GameSearchViewModel::class.java)) {
            // Retrofit's scalars converter lets the config API read response bodies as a plain
            // String or primitive value.
            return GameSearchViewModel(
                ConfigRepository(
                    ConfigLocalDataSource(
                        App.instance.getSharedPreferences(
                            "COM_GARROLIN_ROUTER_ACCELERATOR_SP",
                            Context.MODE_PRIVATE
                        )
                    ),
                    ConfigRemoteDataSource(
                        HttpService.getConfigServiceApi(factory = ScalarsConverterFactory.create())
                    )
                )
            ) as VM
        }

        // Any class that is not GameSearchViewModel or one of its supertypes ends here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
