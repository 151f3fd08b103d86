/*
 * Holds account log-off parameters, serialized by Gson under the snake_case keys and passed
 * between Android components as a Parcelable.
 */
package com.garrolin.router.http.request

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Callers must supply scene and verifyCer, while area, tmplId and state default to null.
 */
@Parcelize
data class LogoffUserRequest(
    @SerializedName("logoff_scene")
    var scene: String,
    @SerializedName("verify_certificate")
    var verifyCer: String,
    @SerializedName("area")
    var area: String? = null,
    @SerializedName("tmpl_id")
    var tmplId: String? = null,
    @SerializedName("state")
    var state: String? = null
) : SingTypeRequest(), Parcelable
