/*
 * Captures the generic type List<DeviceBean> so Gson can deserialize the list.
 */
package com.garrolin.router.source.local

import com.google.gson.reflect.TypeToken
import com.garrolin.router.bean.DeviceBean

class DeviceBeanListTypeToken : TypeToken<List<DeviceBean>>()
