/*
 * Builds property maps for page visit, page leave, page render and API result events and passes
 * each one to TrackUtil.trackAnalytics, the sink that every method here ends in. Page-leave turns
 * milliseconds into whole seconds. The render and API methods replace null text with defaults, so
 * their Map<String, Any> never holds nulls. A null page or event name drops the event without any
 * report. The render and API methods route through trackEvent(name, params).
 */
package im.whale.isd.common.track

import im.whale.isd.common.utils.TrackUtil
import kotlin.math.ceil

/**
 * @Description:  埋点助手
 */
class AnalyticsHelper {
    companion object {
        private const val EVENT_PAGE_VISIT: String = "PageVisit"
        private const val EVENT_PAGE_LEAVE: String = "PageLeave"
        private const val EVENT_PAGE_RENDER: String = "app_page_render"
        private const val EVENT_PAGE_RENDER_PRE: String = "app_page_render_pre"
        /**
         * These names match AnalyticsKeyEnum.PageName and Duration, so auto page events and render
         * events share property names.
         */
        private const val PARAMS_PAGE_NAME: String = "page_name"
        private const val PARAMS_DURATION: String = "duration"

        @JvmStatic
        fun trackPageVisit(pageName: String?) {
            // A null name returns before anything is built, so no event is sent.
            if (pageName == null) {
                return
            }
            val properties: MutableMap<String, Any> = HashMap()
            properties[PARAMS_PAGE_NAME] = pageName
            // 埋点工具
            TrackUtil.trackAnalytics(EVENT_PAGE_VISIT, properties)
        }

        @JvmStatic
        fun trackPageLeave(pageName: String?, duration: Long?) {
            if (pageName == null) {
                return
            }
            val properties: MutableMap<String, Any> = HashMap()
            properties[PARAMS_PAGE_NAME] = pageName
            //默认1秒统计一次，用户在页面停留超过100ms，但不足一秒，统计上报停留了1秒。
            val duration1: Long = duration ?: 0L
            // Stays of 0 to 100 ms report 0, and stays of 101 to 999 ms report 1. Stays of 1000 ms
            // or more round up, so 1000 gives 1, 1001 gives 2 and 2500 gives 3. A null or negative
            // duration falls to 0.
            if (duration1 in 101..999) {
                properties[PARAMS_DURATION] = 1;

            } else if (duration1 >= 1000L) {
                properties[PARAMS_DURATION] = ceil(duration1.toDouble() / 1000.0).toInt()
            } else {
                properties[PARAMS_DURATION] = 0
            }

            // 埋点工具
            TrackUtil.trackAnalytics(EVENT_PAGE_LEAVE, properties)
        }

        /**
         * 用户触发事件，进行页面事件打点
         */
        @JvmStatic
        fun trackEvent(eventName: String?) {
            if (eventName == null) {
                return
            }
            // This passes an empty map rather than null, because trackAnalytics takes a non-null
            // map.
            TrackUtil.trackAnalytics(eventName, emptyMap<String, Any>())
        }

        /**
         * 用户触发事件，进行页面事件打点
         */
        @JvmStatic
        fun trackEvent(eventName: String?, params: Map<String, Any>) {
            // The params map is passed on as given and is not copied or checked here.
            if (eventName == null) {
                return
            }
            TrackUtil.trackAnalytics(eventName, params)
        }


        /**
         * 页面渲染成功, 进行相应页面渲染事件打点
         *
         * @param renderStage 页面渲染阶段
         * @param pageName 打点所属页面
         * @param uuid 页面唯一ID
         * @param duration 持续时长
         * @param totalTime 总耗时
         */
        // 页面渲染事件打点
        @JvmStatic
        fun trackPageRender(
            renderStage: String,
            pageName: String?,
            uuid: String,
            duration: Long,
            totalTime: Long
        ) {
            // 埋点工具
            AnalyticsHelper.trackEvent(
                EVENT_PAGE_RENDER, mapOf(
                    AnalyticsKeyEnum.RenderStage.key to renderStage,
                    AnalyticsKeyEnum.PageType.key to "native",
                    AnalyticsKeyEnum.PageName.key to (pageName ?: ""),
                    AnalyticsKeyEnum.PageUuid.key to uuid,
                    AnalyticsKeyEnum.TotalTime.key to totalTime,
                    AnalyticsKeyEnum.Duration.key to duration
                )
            )
        }


        /**
         * This is the same as trackPageRender, except that it reports under app_page_render_pre. A
         * null pageName becomes "", and page_type is always "native".
         */
        @JvmStatic
        fun trackPageRenderPre(
            renderStage: String,
            pageName: String?,
            uuid: String,
            duration: Long,
            totalTime: Long
        ) {
            // 埋点工具
            AnalyticsHelper.trackEvent(
                EVENT_PAGE_RENDER_PRE, mapOf(
                    AnalyticsKeyEnum.RenderStage.key to renderStage,
                    AnalyticsKeyEnum.PageType.key to "native",
                    AnalyticsKeyEnum.PageName.key to (pageName ?: ""),
                    AnalyticsKeyEnum.PageUuid.key to uuid,
                    AnalyticsKeyEnum.TotalTime.key to totalTime,
                    AnalyticsKeyEnum.Duration.key to duration
                )
            )
        }

        /**
         * A success event still carries err_no and err_msg. Null traceId, path and errMsg become
         * "", so every key is present.
         */
        @JvmStatic
        fun trackApiRequestSuccess(traceId: String?, path: String?, errCode: Int, errMsg: String?) {
            val params: HashMap<String, Any> = HashMap<String, Any>()
            params.put(AnalyticsKeyEnum.WhaleTraceId.key, traceId ?: "")
            params.put(AnalyticsKeyEnum.ApiPath.key, path ?: "")
            params.put(AnalyticsKeyEnum.ErrNo.key, errCode)
            params.put(AnalyticsKeyEnum.ErrMsg.key, errMsg ?: "")

            // 正常日志下也传递接口code和msg
            AnalyticsHelper.trackEvent("api_success", params)
        }


        /**
         * API 失败，需要上传的基础数据
         */
        @JvmStatic
        fun trackApiRequestFailed(traceId: String?, type: String?, path: String?, errCode: Int, errMsg: String?) {
            // This uses the same keys as the success event plus type. A null type defaults to
            // "api_err", and the event name is always "api_error".
            val params: HashMap<String, Any> = HashMap()
            params[AnalyticsKeyEnum.WhaleTraceId.key] = traceId ?: ""
            params[AnalyticsKeyEnum.Type.key] = type ?: "api_err"
            params[AnalyticsKeyEnum.ApiPath.key] = path ?: ""
            params[AnalyticsKeyEnum.ErrNo.key] = errCode
            params[AnalyticsKeyEnum.ErrMsg.key] = errMsg ?: ""
            // 错误日志下传递接口code和msg
            AnalyticsHelper.trackEvent("api_error", params)
        }
    }
}
