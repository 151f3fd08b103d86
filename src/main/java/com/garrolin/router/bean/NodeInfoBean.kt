package com.garrolin.router.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * 最优节点：sent as JSON in AccelerateRequest.bestNode
 */
@Parcelize
data class NodeInfoBean(
    @SerializedName("node_id") var nodeId: Int,
    @SerializedName("isp_no") var ispNo: Int
) : Parcelable
