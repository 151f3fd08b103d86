package com.garrolin.router.viewmodel

import com.google.gson.reflect.TypeToken
import com.garrolin.router.bean.NodeBean

/**
 * 节点列表的Gson类型
 */
class NodeListTypeToken internal constructor() : TypeToken<List<NodeBean>>()
