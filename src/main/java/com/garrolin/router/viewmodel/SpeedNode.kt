/*
 * Probes each node's UDP delay six times in parallel and writes the node's delay, its loss
 * percentage and its combined totals into the node objects in place. The parsing expects each
 * probe result in the form ip:milliseconds, and results are matched back to nodes by the text
 * before the colon. The probes run on a dedicated thread pool, which is closed once all of them
 * finish or one fails.
 */
package com.garrolin.router.viewmodel

import com.garrolin.router.bean.NodeBean
import com.garrolin.router.util.DeviceUtil
import java.util.concurrent.Executors
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * 检测节点网络延迟，获取节点延迟时间，其中超过阈值的延迟时间表示丢包
 * @param nodes 需要检测的节点列表
 * @param viewModel 当前操作的引用
 */
internal suspend fun speedNode(nodes: List<NodeBean>, viewModel: AccelerateViewModel) {
    // 需要检测的节点列表
    val nodeIpList = arrayListOf<NodeBean>()
    // 延迟时间列表
    val delayTimeList = arrayListOf<String>()

    // 节点重复添加6次，用于获取延迟时间，分析丢包率
    repeat(6) {
        // N nodes give 6N probes. Their order does not matter, because results are grouped by IP
        // later.
        nodeIpList.addAll(nodes)
    }
    // 创建一个根据设备的cpu核心数初始化的线程池，线程池的大小为核心数的20倍
    val service = Executors
        .newFixedThreadPool(DeviceUtil.getCpuCores() * 20)
    // 由线程池生成一个协程调度器
    val mainDispatcher = service.asCoroutineDispatcher()
    // 创建延迟时间请求列表
    val delayTimeRequestList = arrayListOf<Deferred<String>>()
    nodeIpList.forEach {
        // 往延迟时间请求列表添加一个异步请求，用协程调度器对其进行调度
        delayTimeRequestList.add(GlobalScope.async(mainDispatcher) {
            // 300 is passed to the probe and is also the loss threshold used below.
            viewModel.getUdpDelayTime(300, it.nodeIp, it.nodePort)
        })
    }
    // 等待所有的延迟时间返回后，返回延迟时间列表，并关闭调度器及其线程池
    val nodeDelayTimeList = try {
        // awaitAll throws on the first failed probe. The finally block closes the dispatcher and
        // shuts down its pool on both paths.
        delayTimeRequestList.awaitAll()
    } finally {
        mainDispatcher.close()
    }
    // 将延迟时间列表添加到需要处理的延迟时间列表
    delayTimeList.addAll(nodeDelayTimeList)
    // 循环分析每个节点的延迟时间、丢包率
    nodes.forEach {
        // 筛选出当前节点的所有延迟时间
        val resultList = delayTimeList.filter { list ->
            list.substringBefore(":") == it.nodeIp.toString()
        }
        // 延迟时间的总和，用于计算6次请求的延迟平均时间
        var delay = 0
        // 丢包次数
        var loss = 0
        // A result without a colon can still pass the filter if it equals the IP itself. Such a
        // result adds neither delay nor loss.
        resultList.forEach { time ->
            // 判断结果中是否带有延迟时间
            if (time.contains(":")) {
                // 获取解析后的延迟时间
                val timeString = time.split(":")
                // 将延迟时间的String值转换为Int
                val delayTime = timeString[1].toInt()
                // 计算延迟总和
                delay += delayTime
                // 根据延迟时间判断是否丢包，延迟时间大于等于这个阈值的为丢包
                if (delayTime >= 300) {
                    // Division is always by 6, so missing results count as 0 ms. For example,
                    // delays of 40, 50, 300, 60, 310 and 45 sum to 805, giving a nodeSpeed of 134
                    // (805/6). Two of them are at or above 300, giving a nodeLoss of 33 (2*100/6).
                    loss++
                }
            }
        }
        // 节点网络延迟
        it.nodeSpeed = delay / 6
        // 节点丢包率
        it.nodeLoss = loss * 100 / 6
        // 当前节点的总延迟（服务器延迟+节点延迟）
        it.speed = it.nodeSpeed + it.serverSpeed
        // 当前节点的丢包率（服务器丢包率+节点丢包率）
        it.loss = it.nodeLoss + it.serverLoss
    }
    // 所有的延迟列表都使用完了，进行数据清空
    delayTimeList.clear()
}
