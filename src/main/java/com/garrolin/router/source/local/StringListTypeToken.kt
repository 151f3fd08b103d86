/*
 * Captures the generic type List<String> so Gson can deserialize the list.
 */
package com.garrolin.router.source.local

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String>>()
