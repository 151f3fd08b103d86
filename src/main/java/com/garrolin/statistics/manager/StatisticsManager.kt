/*
 * Collects user, device and acceleration state in one process-wide singleton and sends it to a
 * statistics server as JSON through HttpUtil. The setters only update the stored fields. init,
 * login and logout also post a public-properties record built from spId, promotionId, uId and
 * deviceMac at the moment of the call, so setSpId and setDeviceMac should run before init.
 * trackEvent will not send an event until one public-properties post has succeeded; until then it
 * retries that post itself, and afterwards it builds each event from the current fields plus the
 * per-call strings. Network callbacks run on coroutine threads, so these fields are read and
 * written from more than one thread.
 */
package com.garrolin.statistics.manager

import com.blankj.utilcode.util.GsonUtils
import com.garrolin.statistics.data.AccProperities
import com.garrolin.statistics.data.EventProperties
import com.garrolin.statistics.data.PublicProperties
import com.garrolin.statistics.net.ApiConstant
import com.garrolin.statistics.net.HttpUtil
import com.garrolin.statistics.utils.LogUtil
import com.garrolin.statistics.utils.Util

object StatisticsManager {
    // 公共属性上传是否成功
    private var isPublicReportSuccess = false

    /**
     * Raw VIP status as passed to login, compared against the EventProperties status constants
     * when events are built; login sets it to vipNA when the user id is "0", and logout sets it to
     * KEY_VALUE_NA.
     */
    private var isVip = 0

    private var loginMode = 0

    /**
     * Holds a bucket number from 1 to 9 for the remaining VIP time, not the time itself; see
     * login.
     */
    private var vipTimes = 0

    // sp ID
    private var spId = ""

    // 推广ID
    private var promotionId = ""

    // 设备的唯一Id
    private var deviceMac = ""

    // 用户ID
    private var uId = "0"

    /**
     * Acceleration fields copied into every event; setAccProperties replaces the whole object
     * rather than merging fields.
     */
    private var accProperties: AccProperities = AccProperities()
    /**
     * 控制日志是否打印
     * @param isLog Boolean
     */
    fun isLog(isLog: Boolean) {
        if (isLog) {
            LogUtil.showLog()
        } else {
            LogUtil.closeLog()
        }
    }

    /**
     * 设置SP ID 和 推广ID
     * @param spId String
     * @param promotionId String
     */
    fun setSpId(spId: String, promotionId: String) {
        this.spId = spId
        this.promotionId = promotionId
    }

    /**
     * 设置设备标识
     * @param mac String
     */
    fun setDeviceMac(mac: String) {
        this.deviceMac = mac
        // An empty mac falls back to Util.getDeviceId(); any non-empty value is kept as given.
        if (mac.isEmpty()) {
            this.deviceMac = Util.getDeviceId()
        }
    }

    fun setAccProperties(accProperties: AccProperities) {
        this.accProperties = accProperties
    }

    /**
     * 上报公共属性
     * @param reportResult Function1<[@kotlin.ParameterName] Boolean, Unit>?
     */
    private fun reportPublicProperties(reportResult: ((Boolean) -> Unit)? = null) {
        // The record is filled from the fields now, on the caller's thread, before the request is
        // launched, so setter calls made afterwards do not change a post that has already started.
        val publicProps = PublicProperties()
        publicProps.sp_id = spId
        publicProps.promotion_id = promotionId
        publicProps.uid = uId
        publicProps.cookie_id = deviceMac
        HttpUtil.httpRequest(ApiConstant.PUBLIC_PROPERTY_URL, false, GsonUtils.toJson(publicProps)) {
                isSuccess, _ ->
            run {
                // Only a success sets the flag; a failure leaves an earlier success in place, and
                // nothing in this object ever sets it back to false.
                if (isSuccess)
                    this@StatisticsManager.isPublicReportSuccess = isSuccess

                // Runs on the coroutine thread that finished the request, not on the caller's
                // thread.
                reportResult?.invoke(isSuccess)
            }
        }
    }

    /**
     * 初始化
     */
    fun init() {
        // Only posts public properties; if the post fails, nothing retries it until the next
        // trackEvent call.
        reportPublicProperties()
    }

    /**
     * 设置当前的登录方式
     */
    fun setLoginMode(loginMode: Int) {
        this.loginMode = loginMode
    }

    /**
     * 用户登录时触发登录成功
     * @param uId String
     * @param loginMode Int
     * @param isVip Int
     * @param vipTime Int?
     */
    fun login(uId: String, loginMode: Int, isVip: Int, vipTime: Int? = null) {
        this.uId = uId
        this.loginMode = loginMode
        // A user id of "0" is treated as signed out, so the passed isVip and vipTime are ignored
        // and both fields get not-applicable values.
        if (this.uId == "0") {
            this.isVip = EventProperties.vipNA
            this.vipTimes = EventProperties.KEY_VALUE_NA
        } else {
            this.isVip = isVip
            // 当前的vip剩余时间
            if (vipTime != null) {
                // Maps the remaining time into ranges: for example 45 falls in 31..60 and gives 5,
                // 0 or 1 gives 1, and anything above 365 gives 9. When vipTime is null, the
                // previous bucket is kept.
                this.vipTimes = when (vipTime) {
                    in 0..1 -> 1
                    in 2..10 -> 2
                    in 11..20 -> 3
                    in 21..30 -> 4
                    in 31..60 -> 5
                    in 61..90 -> 6
                    in 91..180 -> 7
                    in 181..365 -> 8
                    else -> 9
                }
            }
        }
        // Re-posts public properties so that the server receives the new uId.
        reportPublicProperties()
    }

    /**
     * 登出
     */
    fun logout() {
        // Resets the id to the same "0" that login treats as signed out, so later events report
        // sign_in_status 2.
        this@StatisticsManager.uId = "0"
        this@StatisticsManager.loginMode = EventProperties.KEY_VALUE_NA
        this@StatisticsManager.isVip = EventProperties.KEY_VALUE_NA
        this@StatisticsManager.vipTimes = EventProperties.KEY_VALUE_NA
        reportPublicProperties()
    }

    /**
     * 上传事件
     * @param eventId String
     * @param page String?
     * @param source String?
     * @param feature String?
     * @param content String?
     * @param action String?
     */
    fun trackEvent(
        eventId: String,
        page: String? = "",
        source: String? = "",
        feature: String? = "",
        content: String? = "",
        action: String? = ""
    ) {
        // Until the first successful public-properties post, each call starts its own post and
        // drops this event if that post fails, so several calls made at the same time can start
        // several posts.
        if (!this@StatisticsManager.isPublicReportSuccess) {
            reportPublicProperties { isSuccess ->
                run {
                    if (isSuccess) {
                        // This retry re-enters trackEvent after the flag has been set, so it
                        // passes the check and sends the event with the field values current at
                        // that moment.
                        trackEvent(
                            eventId,
                            page,
                            source,
                            feature,
                            content,
                            action
                        )
                    }
                }
            }
            // Logged before the asynchronous post completes; the method returns at once whatever
            // the outcome.
            LogUtil.logD("trackEvent 公共属性未上报 $eventId")
            return
        }

        val props = EventProperties()
        props.uid = this.uId
        props.device_id = this.deviceMac
        props.cookie_id = this.deviceMac
        // Empty and "0" ids both count as signed out: 1 means signed in and 2 means signed out.
        props.sign_in_status = if (this.uId.isNotEmpty() && this.uId != "0") 1 else 2
        // An SVIP user is reported as plain VIP in is_vip; the difference is kept only in
        // is_vip_type below.
        props.is_vip = if (this.isVip == EventProperties.isSVip) {
            EventProperties.isVip
        } else {
            this.isVip
        }
        props.login_mode = loginMode
        // Any isVip value that matches none of the three listed statuses maps to vipNAType.
        props.is_vip_type = when {
            (this.isVip == EventProperties.isSVip) -> EventProperties.svipType
            (this.isVip == EventProperties.isVip) -> EventProperties.vipType
            (this.isVip == EventProperties.isNotVip) -> EventProperties.noVipType
            else -> EventProperties.vipNAType
        }
        props.memebership_remaining_time = vipTimes
        props.acc_status = this.accProperties.acc_status
        props.acc_mode = this.accProperties.acc_mode
        props.acc_type = this.accProperties.acc_type
        props.game_id = this.accProperties.game_id
        props.rengion_id = this.accProperties.rengion_id
        props.server_id = this.accProperties.server_id
        props.node_id = this.accProperties.node_id
        props.x_event_id = eventId
        // Null or empty arguments leave the EventProperties field at its default value, so the
        // default "" parameters change nothing.
        if (!page.isNullOrEmpty()) {
            props.x_page = page
        }
        if (!source.isNullOrEmpty()) {
            props.x_source = source
        }
        if (!feature.isNullOrEmpty()) {
            props.x_feature = feature
        }
        if (!content.isNullOrEmpty()) {
            props.x_content = content
        }
        if (!action.isNullOrEmpty()) {
            props.x_action = action
        }
        // The result is ignored, so a failed event post is not retried here.
        HttpUtil.httpRequest(ApiConstant.EVENT_URL, false, GsonUtils.toJson(props)) { _, _ -> }
    }
}
