package com.garrolin.statistics.data

import com.blankj.utilcode.util.NetworkUtils
import com.garrolin.statistics.utils.Util

/**
 * Int fields start at KEY_VALUE_NA (0) to mean not set, below every valid code, which all start at
 * 1.
 */
class EventProperties {


    companion object {
        //key-value     null 值
        val KEY_VALUE_NA = 0

        //VIP状态
        val vipNA = 0//N/A 无匹配项

        //账号类型
        val xyAccount = 1//迅游号
        /**
         * Account codes are not sequential: one-key login is 6, the same as loginModeOneKey.
         */
        val phoneAccount = 2//手机号
        val onkeyLoginAccount = 6//一键登录
        val qqAccount = 3//qq

        val isVip = 1//普通会员
        val trialVip = 2//试用会员
        val isNotVip = 3//非会员
        val isSVip = 4 //SVip会员

        //会员状态数组
        val vipNAType = arrayOf(0)
        /**
         * is_vip_type holds one of these arrays, and some hold two codes.
         */
        val vipType = arrayOf(1)
        val svipType = arrayOf(1,2)
        val discountVip8Type = arrayOf(3)
        val discountVip9Type = arrayOf(3,4)
        val noVipType = arrayOf(5)

        //登录方式
        val loginModeXY = 1//迅游号密码登录
        val loginModeVerifyCode = 2 //手机号验证码登录
        val loginModeQQ = 3 //qq登录
        val loginModeWechat = 4 //微信登录
        val loginModeAli = 5 //支付宝登录
        val loginModeOneKey = 6 //一键登录

        //加速状态
        val acc_act = 1
        val acc_deact = 2

        //加速类型
        val acc_pc = 1//PC加速
        val acc_router = 2//路由器

        val acc_wifi = 3//wifi加速
        val acc_hot_spot = 4

        //结果
        val success = "success"
        val fail = "fail"

        val KEY_START = "r_start"//启动游戏迅游
        val KEY_LOGIN = "r_login"//登录
        val KEY_SIGN_UP = "r_sign_up"//注册
        val KEY_PAY_CLICK = "r_pay_click"//购买会员点击
        val KEY_PAY_SUCCESS = "r_pay_success"//购买会员成功
        val KEY_PAY_FAIL = "r_pay_fail"//购买会员失败
        val KEY_ROUTER_ACC = "r_router_acc"//路由器加速
        val KEY_MOBILE_ACC = "r_mobile_acc"//手机热点加速

        val KEY_BIND = "r_bind" //绑定手机号

        val KEY_UNBIND = "r_unbind"
        val KEY_UPDATE = "r_update"
    }

    //登录状态
    var sign_in_status = 0

    //1：安卓 2：PC 3：IOS
    val device_type = 2

    //厂商
    val device_vendors = Util.getManufacturer()

    //设备id
    var device_id = ""

    //设备型号
    val device_model = Util.getModel()

    //设备版本
    val device_version = Util.getOsVersion()

    //APP版本号
    var version_id = Util.getAppVersion()

    //cookie id
    var cookie_id = ""

    //登陆用户id
    var uid = "0"

    //登陆方式 1:迅游号登录2：手机号登录3：qq登录4：微信登录5：支付宝登录6：一键登录(默认为KEY_VALUE_NA)
    var login_mode = KEY_VALUE_NA

    //登陆渠道
    val login_channel = 2

    //是否会员
    var is_vip = KEY_VALUE_NA

    //会员状态
    var is_vip_type = vipNAType

    //会员剩余时长【仅普通会员】
    var memebership_remaining_time = KEY_VALUE_NA

    //加速状态
    var acc_status = KEY_VALUE_NA

    //加速类型
    var acc_type = KEY_VALUE_NA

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

    //1:移动 2:联通  3:电信 4:其他(默认)
    var network_operator = KEY_VALUE_NA

    //1:wifi 2:移动网络(默认)
    var connection_way = KEY_VALUE_NA

    //事件id
    var x_event_id = ""

    //当前页面
    var x_page = "N/A"

    //入口
    var x_source = "N/A"

    //功能id
    var x_feature = "N/A"

    //内容id
    var x_content = "N/A"

    //操作
    var x_action = "N/A"


    /**
     * Operator and connection type are read once per instance, so a later network change does not
     * update them.
     */
    init {
        val ops = Util.operatorName
        // Matched by substring in this order, so a name containing more than one carrier maps to
        // the first hit; an empty or unknown name gives 4.
        this.network_operator = if (ops.contains("电信")) {
            3
        } else if (ops.contains("移动")) {
            1
        } else if (ops.contains("联通")) {
            2
        } else {
            4
        }

        // Any state that is not Wi-Fi, including no connection at all, is recorded as 2.
        this.connection_way = if (NetworkUtils.isWifiConnected()) 1 else 2

    }

}
