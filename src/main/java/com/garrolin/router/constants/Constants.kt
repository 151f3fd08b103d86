/*
 * Groups the app's fixed values into nested objects under one interface: a shared-preferences
 * name, data keys, timing values, web addresses, type codes, identifiers, region codes and
 * relative file paths. Callers refer to them by qualified name, such as Constants.Data.GAME.
 * Several URL entries are format strings that must be filled with String.format in their
 * placeholder order before use.
 */
package com.garrolin.router.constants

interface Constants {

    object SP {

        const val DEFAULT_NAME = "COM_GARROLIN_ROUTER_ACCELERATOR_SP"
    }

    /**
     * Keys for passing values between components; each key's value equals its own name, so no two
     * keys collide.
     */
    object Data {

        const val REGION_BITMAP = "REGION_BITMAP"

        const val ROUTER_DEVICE = "ROUTER_DEVICE"

        const val GAME = "GAME"

        const val GAME_SERVER = "GAME_SERVER"

        const val GAME_ZONE = "GAME_ZONE"

        const val REGION_CODE = "REGION_CODE"

        const val ERROR_CODE = "ERROR_CODE"

        const val ERROR_MESSAGE = "ERROR_MESSAGE"
    }

    object Time {

        const val VERIFY_TIME_LOGIN = 60

        const val VERIFY_TIME_REGISTER = 60

    }

    /**
     * URL_SET_COURSE takes one %d for type. URL_RECHARGE takes, in order, spid %s, salesid %d, app
     * version %s, username %s, userid %d and token %s. URL_NOTICE takes app version then username,
     * both %s. URL_GAME_ICON takes one %d. Arguments must match in count and type or String.format
     * throws.
     */
    object Url {

        /**
         * 隐私政策
         */
        const val URL_PRIVACY_DUTY = "http://router.vendor.example/j.php?a=9"

        /**
         * 媒体资质
         */
        const val URL_CERTIFICATE = "https://router.vendor.example/zs"

        /**
         * 常见问题
         */
        const val URL_QUESTION =
            "https://router.vendor.example/j.php?a=3&app_type=2&app_version=3.5.1&channel=3&source=1&device_id=0"

        /**
         * 支付服务
         */
        const val URL_PAY_SERVICE = "https://pay.vendor.example/"

        /**
         * 用户协议
         */
        const val URL_USER_DUTY = "https://pay.vendor.example/html/userduty.htm"

        /**
         * 加速设置教程
         */
        const val URL_SET_COURSE =
            "https://router.vendor.example/j.php?app_type=2&app_version=3.5.1&channel=3&source=1&device_id=0&a=2&type=%d"

        /**
         * 充值
         * spid,salesid
         */
        const val URL_RECHARGE =
            "https://router.vendor.example/dist/koolshare.html?spid=%s&salesid=%d&app_type=2&app_version=%s&channel=3&source=1&device_id=0&eid=10693&username=%s&userid=%d&token=%s&item=4#/personal"

        /**
         * 公告
         */
        const val URL_NOTICE =
            "https://router.vendor.example/dist/koolshare.html?app_type=2&app_version=%s&channel=3&source=1&device_id=0&username=%s&item=0#/personal"

        /**
         * 游戏图标
         */
        const val URL_GAME_ICON =
            "https://download.vendor.example/gamelogo2014/%d.ico"


    }

    /**
     * Values mix String and Int: the VIP, download, auth, user and scene codes are strings and the
     * rest are ints, so a comparison must use the matching type.
     */
    object Type {

        const val VIP = "1"

        const val SVIP = "24"

        const val SET_WIFI = 1

        const val SET_HOTSPOT = 2

        const val DOWNLOAD_CDN = "1"

        const val DOWNLOAD_CN2 = "2"

        const val GAME_SERVER_ALL = 0

        const val GAME_SERVER_NATIONAL = 1

        const val GAME_SERVER_FOREIGN = 2

        /**
         * Lies outside the 0 to 2 range of the three server groups above, so it never coincides
         * with one of them.
         */
        const val GAME_SERVER_NULL = -1

        const val AUTH_PASSWORD = "password"

        const val AUTH_VERIFY_CODE = "verifycode"

        const val AUTH_TOKEN = "token"

        const val USER_ALIYUN = "aliyun"

        const val USER_PHONE = "sj"

        const val USER_ACCOUNT = "zf"

        const val SIGN_DEFAULT = 0

        const val SIGN_CLIENT = 1

        const val SIGN_PAYMENT = 2

        const val SCENE_PHONE = "vcode"

        const val SCENE_ACCOUNT = "passwd"
    }

    object ID {

        const val TEMPLATE_LOGIN = "6"

        const val TEMPLATE_LOGOFF = "806"

        const val SERVICE_PROVIDER = "0000"

    }

    object Code {

        const val REGIN_CHINA = "86"

        const val REQUEST_REGIN = 100

    }

    /**
     * Relative paths with no leading slash; they must be joined to a base directory before use.
     */
    object Path {
        const val LOG_NORMAL = "Log/Normal"

        const val LOG_SPEED = "Log/Speed"

        const val LOG_REPORT = "Log/Report"

        const val LOG_CRASH = "Log/Crash"

        const val DOWNLOAD_VERSION = "Download/Version/update.apk"


    }
}
