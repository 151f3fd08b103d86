/*
 * Opens the in-app customer-service chat for the given user, using their loginId as partner id,
 * name and nickname. A null user leaves those three null. The app key comes from KeyUtil, and
 * voice input, back popup and satisfaction prompt are switched off. Any exception is logged and
 * swallowed, so callers get no failure signal.
 */
package com.garrolin.router.handler

import android.content.Context
import com.sobot.chat.ZCSobotApi
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode
import com.sobot.chat.api.model.Information
import com.garrolin.router.bean.UserBean
import com.garrolin.router.util.KLog
import com.garrolin.router.util.KeyUtil

object CustomerHandler {
    fun enterCustomer(context: Context, userBean: UserBean?) {
        try {
            val information = Information()
            information.partnerid = userBean?.loginId
            information.user_name = userBean?.loginId
            information.user_nick = userBean?.loginId
            information.app_key = KeyUtil.keySobot
            information.visit_title = "在线客服"
            information.useVoice = false
            information.isShowLeftBackPop = false
            information.isShowSatisfaction = false
            ZCSobotApi.setSwitchMarkStatus(16, true)
            ZCSobotApi.setChatTitleDisplayMode(context, SobotChatTitleDisplayMode.Default, "在线客服", true)
            ZCSobotApi.openZCChat(context, information)
        } catch (e: Exception) {
            e.printStackTrace()
            KLog.d("打开客服错误：$e")
        }

    }
}
