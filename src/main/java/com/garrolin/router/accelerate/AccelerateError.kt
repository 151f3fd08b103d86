/*
 * An Exception that carries a numeric code with its message. The nested enum lists the known
 * pairs: codes 100xx are accelerate-service and parameter failures, and 101xx are node connection
 * failures.
 */
package com.garrolin.router.accelerate

data class AccelerateError(val code: Int, override val message: String?): Exception(message) {

    enum class Errors(val code: Int, val message: String) {
        SERVICE_ERROR(10001, "加速服务异常"),
        ACCELERATE_ERROR(10002, "加速服务异常"),
        AROUND_ERROR(10003, "已存在其他加速"),
        PARAM_ERROR(10004, "加速参数错误"),
        MODE_ERROR(10005, "加速模式错误"),
        BUILD_ERROR(10006, "加速创建失败"),
        NATIVE_ERROR(10007, "加速控制失败"),
        CONNECT_ERROR(10101, "节点连接异常"),
        PASSWORD_ERROR(10102, "节点密码错误"),
        MASTER_ERROR(10103, "节点连接失败"),
        HEARTBEAT_TIMEOUT(10104, "客户端连接超时"),
        KICK_OUT(10105, "服务器断开连接"),
        SERVICE_DISCONNECT(10106, "加速服务已断开")
    }
}
