/*
 * Builds the region list from the country.json asset and cuts each region's flag out of the single
 * national_flag.png strip, using the region's icon number as the slice index. getReginBitmap cuts
 * one flag the same way. Each entry also gets an uppercase first letter from PinyinUtil, and the
 * list is sorted by that letter.
 */
package com.garrolin.router.handler

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import android.os.Build

import com.google.gson.Gson
import com.garrolin.router.bean.RegionBean
import com.garrolin.router.util.PinyinUtil

import java.io.InputStreamReader
import java.util.Locale

object ReginHandler {

    /**
     * The steps run in this order: parse the JSON, create the decoder, slice a flag for each
     * entry, recycle the decoder, then sort. One decoder serves every entry, and any exception
     * from reading or decoding reaches the caller.
     */
    fun getReginData(context: Context): List<RegionBean> {
        val stream = context.assets.open("country.json")
        val regionList = stream.use { Gson().fromJson(InputStreamReader(it), Array<RegionBean>::class.java) }
            .toMutableList()
        val assetManager = context.assets.open("national_flag.png")
        val decoder = assetManager.use {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                BitmapRegionDecoder.newInstance(it)
            } else {
                BitmapRegionDecoder.newInstance(it, false)
            }
        }
        regionList.forEach {
            it.initial = PinyinUtil.getFirstSpell(it.region).uppercase(Locale.getDefault())

            // icon must be a decimal string, or toInt throws NumberFormatException. With index 3
            // and a strip 2200 pixels wide, width is 10 and the rect runs from 30 to 40, because
            // the ++ only moves the right edge.
            var index = it.icon.toInt()
            // If the decoder is null, no entry gets a bitmap here.
            decoder?.let { dec ->
                // the flag image holds 220 equally wide flags in a single row
                val width = (dec.width / 220)
                val rect =
                    Rect(index * width, 0, (++index * width), dec.height)
                val bitmap = dec.decodeRegion(rect, BitmapFactory.Options())
                it.bitmap = bitmap
            }
        }
        // The decoder is recycled only after the loop, because every entry decodes from it.
        decoder?.recycle()
        // sortBy is stable, so regions that share an initial keep their JSON order.
        regionList.sortBy { it.initial }
        return regionList
    }

    /**
     * Returns null instead of throwing when the asset can't be read, when the decoder is null (the
     * !! throws), or when an index outside 0..219 makes a rect beyond the image.
     */
    fun getReginBitmap(index: Int, context: Context): Bitmap? {
        try {
            val stream = context.assets.open("national_flag.png")
            val decoder = stream.use { BitmapRegionDecoder.newInstance(it, false) }!!
            try {
                val width = (decoder.width / 220)
                val rect =
                    Rect(index * width, 0, ((index + 1) * width), decoder.height)
                val bitmap = decoder.decodeRegion(rect, BitmapFactory.Options())
                return bitmap
            } finally {
                // The decoder is released in finally, whether decoding succeeds or throws.
                decoder.recycle()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return null
        }
    }
}
