/*
 * Holds the two fixed endpoints that StatisticsManager posts its public-properties and event JSON
 * to.
 */
package com.garrolin.statistics.net

object ApiConstant {
    const val PUBLIC_PROPERTY_URL = "https://ms.stats.example/api/statistics/public-properties"

    const val EVENT_URL = "https://ms.stats.example/api/statistics/event"
}
