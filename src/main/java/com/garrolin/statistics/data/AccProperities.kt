package com.garrolin.statistics.data

/**
 * acc_status starts at 2 (off) here, but EventProperties starts it at 0.
 */
class AccProperities {

    //加速类型 0: N/A 1: PC加速2：路由器加速3：wifi加速4：开热点加速
    var acc_type = 0

    //加速状态 1:开启加速2：关闭加速(默认2)
    var acc_status = 2

    //游戏id
    var game_id = "N/A"

    //服务器id
    var server_id = "N/A"

    //地区id
    var rengion_id = "N/A"

    //加速模式
    var acc_mode = "4"

    //节点名称
    var node_id = "N/A"
}
