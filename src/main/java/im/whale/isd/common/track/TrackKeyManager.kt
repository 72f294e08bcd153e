/*
 * Decides whether a tracking key is one of a fixed set of column names, and defines those names in
 * ColumnEnum. Callers get one shared instance through getInstance. That method reads a nested
 * holder object, which creates the instance the first time it is touched. The name set is filled
 * on the first isTableColumn call. Each later call is a hash-set membership check on the exact
 * string.
 */
package im.whale.isd.common.track

class TrackKeyManager {
    // 创建holder 中的实例, 不会被初始化,直到holder中的变量被引用。
    private object InstanceHolder {
        /**
         * The JVM initializes the holder object once, on its first access, which happens only
         * inside getInstance. So the instance is built a single time, and concurrent first calls
         * all receive that same object.
         */
        val instance = TrackKeyManager()
    }

    companion object {
        /**
         * With this annotation, Java callers can write TrackKeyManager.getInstance() without going
         * through Companion.
         */
        @JvmStatic
        fun getInstance(): TrackKeyManager {
            return InstanceHolder.instance
        }
    }

    /**
     * The lazy delegate uses its default synchronized mode, so the set is built once, on the first
     * isTableColumn call. The set holds only the column strings written out in this list. A new
     * ColumnEnum entry counts as a column only after it is also added here.
     */
    private val trackTableColumns: Set<String> by lazy {
        setOf(
            ColumnEnum.Action.column,
            ColumnEnum.AppVersion.column,
            ColumnEnum.UserId.column,
            ColumnEnum.CompanyId.column,
            ColumnEnum.CompanyName.column,
            ColumnEnum.OSVersion.column,
            ColumnEnum.Model.column,
            ColumnEnum.Brand.column,
            ColumnEnum.Phone.column,
            ColumnEnum.DeviceId.column,
            ColumnEnum.OS.column,
            ColumnEnum.ErrorNo.column,
            ColumnEnum.ErrorMsg.column,
            ColumnEnum.ResultNo.column,
            ColumnEnum.CameraSN.column,
            ColumnEnum.P2PId.column,
            ColumnEnum.Username.column,
            ColumnEnum.Password.column,
            ColumnEnum.StartTime.column,
            ColumnEnum.EndTime.column,
            ColumnEnum.ChannelId.column,
            ColumnEnum.ErrorType.column,
            ColumnEnum.StreamType.column,
            ColumnEnum.StartType.column,
            ColumnEnum.Block.column,
            ColumnEnum.InputType.column,
            ColumnEnum.InputObj.column,
            ColumnEnum.Url.column,
            ColumnEnum.AppId.column,
            ColumnEnum.AppName.column,
            ColumnEnum.RenderTime.column,
            ColumnEnum.Duration.column,
            ColumnEnum.FrameCount.column,
            ColumnEnum.DecodeErrorCount.column,
            ColumnEnum.UpdateType.column,
            ColumnEnum.FrameInputCount.column,
            ColumnEnum.FrameOutputCount.column,
            ColumnEnum.FrameDropCount.column,
            ColumnEnum.AppPackageId.column,
            ColumnEnum.ViewPage.column,
            ColumnEnum.LoadTime.column,
            ColumnEnum.Cloud.column,
            ColumnEnum.RealName.column,
            ColumnEnum.CpuAbis.column,
            ColumnEnum.Supported64BitAbis.column,
            ColumnEnum.Channel.column,
            ColumnEnum.ToPatchVersion.column,
            ColumnEnum.ErrorCode.column,
            ColumnEnum.PatchMsg.column,
            ColumnEnum.Page.column,
            ColumnEnum.WhaleTraceId.column,
            ColumnEnum.NetworkStatus.column,
            ColumnEnum.PlayerMode.column,
            ColumnEnum.ExtraParams.column,
            ColumnEnum.VideoSessionId.column,
            ColumnEnum.ShopId.column,
            ColumnEnum.ShopName.column,
            ColumnEnum.Path.column,
            ColumnEnum.BatchID.column,
            ColumnEnum.BatchNo.column,
            ColumnEnum.VideoFPS.column,
            ColumnEnum.P2PMode.column,
            ColumnEnum.StreamFormat.column,
            ColumnEnum.DeviceType.column,
            ColumnEnum.TotalDatas.column,
            ColumnEnum.AppVersionCode.column,
            ColumnEnum.BizType.column,
        )
    }

    /**
     * Null or empty keys return false before the set is touched. Matching uses the exact,
     * case-sensitive column string, not the enum entry name. For example, "sn" returns true
     * because of CameraSN, while "CameraSN" returns false. Likewise, "business_type" returns true
     * because of BizType, but "biz_type" returns false.
     */
    fun isTableColumn(key: String?) =
        !key.isNullOrEmpty() && trackTableColumns.contains(key)

    /**
     * column is the key string that tracking data is checked against. desc is a human-readable
     * label, and for a few entries it is blank.
     */
    enum class ColumnEnum(val column: String, val desc: String) {
        // Some column strings differ from their entry names, such as CameraSN with "sn" and
        // BizType with "business_type". Renaming an entry leaves its key unchanged, while editing
        // a column string changes which keys isTableColumn accepts.
        Action("action", "事件标识"),
        AppVersion("app_version", "App版本"),
        UserId("user_id", "登陆用户id"),
        CompanyId("company_id", "当前公司id"),
        CompanyName("company_name", "当前公司"),
        OSVersion("os_version", "客户端操作系统版本"),
        Model("model", "手机型号"),
        Brand("brand", "手机品牌"),
        Phone("phone", "用户手机号"),
        DeviceId("device_id", "设备ID"),
        OS("os", "系统"),
        ErrorNo("error_no", "错误code"),
        ErrorMsg("error_msg", "错误信息"),
        ResultNo("result_no", "结果码（P2P播放）"),
        CameraSN("sn", "设备SN码"),
        P2PId("p2p_id", "P2PId"),
        Username("username", "用户名"),
        Password("password", "密码"),
        StartTime("start_time", "开始时间"),
        EndTime("end_time", "结束时间"),
        ChannelId("channel_id", "P2P相关的channelId"),
        ErrorType("error_type", "错误类型"),
        StreamType("stream_type", "是否直播"),
        StartType("start_type", "启动类型（推送、直接启动）"),
        Block("block", ""),
        InputType("input_type", "输入类型"),
        InputObj("input_obj", "输入内容"),
        Url("url", "URL地址"),
        AppId("app_id", "AppId"),
        AppName("app_name", "App名称"),
        RenderTime("render_time", "渲染时间"),
        Duration("duration", "间隔事件"),
        FrameCount("frame_count", "帧数"),
        DecodeErrorCount("decode_error_count", "解码失败帧数"),
        UpdateType("update_type", ""),
        FrameInputCount("frame_input_count", "输入帧数数量"),
        FrameOutputCount("frame_output_count", "成功渲染帧数"),
        FrameDropCount("frame_drop_count", "丢弃帧数数量"),
        AppPackageId("app_package_id", "App包名"),
        ViewPage("view_page", "浏览的页面"),
        LoadTime("load_time", "家在事件"),
        Cloud("cloud", "云类型 ali/baidu/tecent"),
        RealName("real_name", "用户名"),
        CpuAbis("cpu_abis", "CPU 架构"),
        Supported64BitAbis("supported_64_bit_abis", "CPU支持64位架构"),
        Channel("channel", "渠道名"),
        ToPatchVersion("to_patch_version", "热修复补丁版本"),
        ErrorCode("error_code", ""),
        PatchMsg("patch_msg", "热修复补丁结果MSG"),
        Page("page", "页面标识"),
        WhaleTraceId("whale_trace_id", "接口返回用于追踪trace的Id"),
        NetworkStatus("network_status", "网络状态枚举：网络异常 0、未知 1、wifi 2、蜂窝 3"),
        PlayerMode("player_mode", "用来标记播放模式，0: 小屏；1: 横屏全屏；2:多屏"),
        ExtraParams("extra_params", "额外的参数"),
        VideoSessionId("video_session_id", "追踪trace用的ID"),
        ShopId("shop_id", "店铺ID"),
        ShopName("shop_name", "店铺名称"),
        Path("path", "接口的ApiPath"),
        BatchID("batch_id", "每次启动的批次号"),
        BatchNo("batch_no", "每个启动批次的事件编号"),
        VideoFPS("video_fps", "帧率"),
        P2PMode("p2p_mode", "p2p拉流模式"),
        StreamFormat("stream_format", "0:h264,1:h265,3:acc,4:g711a"),
        DeviceType("device_type", "设备类型(国标、p2p)"),
        TotalDatas("total_datas", "拉流总流量"),
        AppVersionCode("app_version_code", "版本号Code"),
        BizType("business_type", "业务类型（1：巡检，0：其他）")
    }
}
