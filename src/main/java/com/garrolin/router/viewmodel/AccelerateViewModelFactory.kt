/*
 * Builds an AccelerateViewModel by wiring three repositories, for address, node and accelerate,
 * and rejects any other requested class. Each repository pairs a local data source with a remote
 * one. All three local sources share one private SharedPreferences file, and all three remote
 * sources share one microservice API instance.
 */
package com.garrolin.router.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.garrolin.router.App
import com.garrolin.router.http.HttpService
import com.garrolin.router.repository.AccelerateRepository
import com.garrolin.router.repository.AddressRepository
import com.garrolin.router.repository.NodeRepository
import com.garrolin.router.source.local.AccelerateLocalDataSource
import com.garrolin.router.source.local.AddressLocalDataSource
import com.garrolin.router.source.local.NodeLocalDataSource
import com.garrolin.router.source.remote.AccelerateRemoteDataSource
import com.garrolin.router.source.remote.AddressRemoteDataSource
import com.garrolin.router.source.remote.NodeRemoteDataSource

/**
 * AccelerateViewModel工厂类的具体实现
 */
class AccelerateViewModelFactory : IViewModelFactory<AccelerateViewModel> {
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {

        // isAssignableFrom passes for AccelerateViewModel or any supertype of it, such as
        // ViewModel itself. A request for a subclass falls through to the exception.
        if (modelClass.isAssignableFrom(AccelerateViewModel::class.java)) {
            // App.instance must be initialised before create is called. Because every local source
            // uses this one file, their keys share a single namespace.
            val sp = App.instance.getSharedPreferences(
                "COM_GARROLIN_ROUTER_ACCELERATOR_SP",
                Context.MODE_PRIVATE
            )
            val api = HttpService.getMicroServiceApi()

            // The unchecked cast matches the check above: VM is AccelerateViewModel or one of its
            // supertypes.
            return AccelerateViewModel(
                AddressRepository(
                    AddressLocalDataSource(sp),
                    AddressRemoteDataSource(api)
                ),
                NodeRepository(
                    NodeLocalDataSource(sp),
                    NodeRemoteDataSource(api)
                ),
                AccelerateRepository(
                    AccelerateLocalDataSource(sp),
                    AccelerateRemoteDataSource(api)
                )
            ) as VM
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
