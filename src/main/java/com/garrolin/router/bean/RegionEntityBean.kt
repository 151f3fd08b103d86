/*
 * Pairs a title with an optional RegionBean. By default isEntity is true and region is null.
 */
package com.garrolin.router.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RegionEntityBean(
    var title: String,
    var isEntity: Boolean = true,
    var region: RegionBean? = null
) : Parcelable
