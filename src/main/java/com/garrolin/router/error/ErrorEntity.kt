package com.garrolin.router.error

/**
 * The app's own failures. Each constant carries one DataError instance, so a caught error can be
 * matched against `ErrorEntity.X.error` by equality or by its code.
 */
enum class ErrorEntity(code: Int, message: String) {
    NETWORK_NOT_WIFI(1001, "当前网络不是WiFi"),
    NULL_DEVICE(1002, "设备信息为空"),
    NULL_DEVICE_MAC(1003, "设备MAC为空"),
    NULL_DOWNLOAD_APK(1004, "安装包不存在"),
    NULL_DOWNLOAD_URL(1005, "下载地址为空"),
    NULL_GAME(1006, "游戏为空"),
    NULL_GAME_SERVER(1007, "游戏区服为空"),
    NULL_LOG(1008, "日志为空"),
    NULL_ROUTER(1009, "路由器信息为空"),
    NULL_ROUTER_ID(1010, "路由器ID为空"),
    NULL_TOKEN(1011, "登录信息已失效"),
    NULL_USER(1012, "用户信息为空"),
    NULL_WEBSOCKET(1013, "连接未建立"),
    PERMISSION_INSTALL(1014, "没有安装应用的权限"),
    ROUTER_NOT_SUPPORT(1015, "路由器不支持"),
    ROUTER_PLUGIN_DOWNLOAD(1016, "插件下载失败"),
    ROUTER_PLUGIN_INSTALL(1017, "插件安装失败"),
    WEBSOCKET_NOT_OPEN(1018, "连接未打开"),
    WEBSOCKET_PLUGIN_INFO(1019, "获取插件信息失败"),
    WEBSOCKET_PLUGIN_INFO_BUILTIN(1020, "获取内置插件信息失败"),
    WEBSOCKET_PLUGIN_OFFLINE(1021, "插件不在线");

    val error: Errors.DataError = Errors.DataError(code, message)
}
