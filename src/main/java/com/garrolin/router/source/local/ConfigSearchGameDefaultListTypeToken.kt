/*
 * A subclass so Gson can see the full generic list type at runtime.
 */
package com.garrolin.router.source.local

import com.google.gson.reflect.TypeToken
import com.garrolin.router.bean.GameSearchConfigBean

class ConfigSearchGameDefaultListTypeToken : TypeToken<List<GameSearchConfigBean>>()
