/*
 * Limits annotated Int values to 3 or 4 for lint checks; SOURCE retention keeps no trace at
 * runtime.
 */
package com.garrolin.router.model

import androidx.annotation.IntDef

@IntDef(
    GeetestInitState.STATE_REGISTER,
    GeetestInitState.STATE_VERIFY
)
@Retention(AnnotationRetention.SOURCE)
annotation class GeetestInitState {
    companion object {
        const val STATE_REGISTER = 3
        const val STATE_VERIFY = 4
    }
}
