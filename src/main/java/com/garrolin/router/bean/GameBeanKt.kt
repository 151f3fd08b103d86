/*
 * Applies GameBean's single-zone, no-server check to any non-null zone list.
 */
@file:JvmName("GameBeanKt")

package com.garrolin.router.bean

fun List<GameZone>.isServerSingle() = size == 1 && get(0).serverInfoList.isEmpty()
