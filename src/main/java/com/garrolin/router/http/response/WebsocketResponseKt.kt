/*
 * Unwraps a websocket result into a result that holds only its payload. A missing payload or a
 * nonzero errCode becomes an error, and an upstream error is passed on unchanged.
 */
@file:JvmName("WebsocketResponseKt")

package com.garrolin.router.http.response

import com.garrolin.router.bean.PluginInfoBean
import com.garrolin.router.error.Errors
import com.garrolin.router.http.Results

fun <T : WebsocketResponse> Results<WebsocketBaseResponse<T>>.response(): Results<T> {
    return when(this){
        is Results.Success ->{
            val model = this.result.data
            if(model!= null){
                if(model.errCode == 0){
                    // For a PluginInfoBean payload, the envelope's destStatus is copied into
                    // routerState before success is returned.
                    if(model is PluginInfoBean){
                        model.routerState = this.result.destStatus
                    }
                    Results.Success(model)
                }else{
                    Results.Error(Errors.DataError(model.errCode,model.errMessage))
                }
            }else{
                Results.Error(Errors.NullError())
            }
        }
        is Results.Error ->{ Results.Error(this.error) }
    }
}
