/*
 * Constants for the acceleration link: byte codes for the base protocol, the message type and the
 * client heartbeat data, plus the speed port and the TCP and UDP port numbers. They sit in a
 * companion object, so they can be read without an instance.
 */
package com.garrolin.router.accelerate

open class AccelerateProtocol {
    companion object {
        // 基础协议
        const val BASE_TCP: Byte = 0x21  // tcp协议
        const val BASE_ACK: Byte = 0x01  // ack协议
        const val BASE_UDP: Byte = 0x11  // udp协议
        const val BASE_ICMP: Byte = 0x31 // icmp协议

        // 类型协议
        const val TYPE_LOGIN_MASTER: Byte = 0x01 // 登录服务器
        /**
         * Each TYPE value from 0x01 to 0x40 is a separate single bit.
         */
        const val TYPE_LOGIN_SALVE: Byte = 0x02  // 登录客户端
        const val TYPE_OUT_LOG: Byte = 0x04      // 登出
        const val TYPE_HEARTBEAT: Byte = 0x08    // 心跳
        const val TYPE_OUT_KICK: Byte = 0x10     // 踢出
        const val TYPE_DETECT: Byte = 0x20       // 侦听
        const val TYPE_LOGIN_REUSE: Byte = 0x40  // 复连

        // 信息协议
        const val DATA_HEARTBEAT: Byte = 0x2A    // 客户端心跳

        // 加速端口
        const val SPEED_PORT = 8000

        // TCP通信端口
        const val TCP_PORT_DEFAULT = 3010
        const val TCP_PORT_MODEL = 3020
        const val TCP_PORT_AES = 3030

        // UDP通信端口
        const val UDP_PORT_1 = 4010
        const val UDP_PORT_2 = 4020
        const val UDP_PORT_3 = 4030
    }
}
