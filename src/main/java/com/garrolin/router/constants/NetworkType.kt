/*
 * Annotation with source retention that tags types carrying one of three integer network codes.
 */
package com.garrolin.router.constants

@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class NetworkType {
    companion object {
        const val TYPE_NULL = 0
        const val TYPE_WIFI = 1
        const val TYPE_OTHER = 2
    }


}
