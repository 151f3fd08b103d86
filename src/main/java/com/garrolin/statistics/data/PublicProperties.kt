package com.garrolin.statistics.data

/**
 * uid stays "0" until login, the same default EventProperties uses.
 */
class PublicProperties {

    //休息版或者游戏版(默认为0)
    var win_type = 0

    //用户id(未登陆看为0)
    var uid = "0"

    //推广id
    var promotion_id = "N/A"

    //渠道id
    var sp_id = "N/A"

    //cookie
    var cookie_id = ""

}
