/*
 * Marks the model types and defines the allowed state codes; State has source retention, so its
 * IntDef check works only at compile time and leaves nothing in the bytecode.
 */
package com.garrolin.router.model

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

interface IModel {
    @IntDef(
        IModel.State.STATE_INIT,
        IModel.State.STATE_SUCCESS,
        IModel.State.STATE_ERROR,
        IModel.State.STATE_LOAD,
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class State {
        companion object {
            const val STATE_INIT = 0
            const val STATE_SUCCESS = 1
            const val STATE_LOAD = 2
            const val STATE_ERROR = -1
        }
    }
}
