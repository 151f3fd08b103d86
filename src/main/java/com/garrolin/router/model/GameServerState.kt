package com.garrolin.router.model

import androidx.annotation.IntDef

/**
 * The states a GameServer model's state may take, as IModel.State names them. SOURCE retention: only
 * lint checks them.
 */
@IntDef(
    IModel.State.STATE_INIT,
    IModel.State.STATE_SUCCESS,
    IModel.State.STATE_ERROR,
    IModel.State.STATE_LOAD,
)
@Retention(AnnotationRetention.SOURCE)
annotation class GameServerState
