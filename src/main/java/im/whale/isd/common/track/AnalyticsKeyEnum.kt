/*
 * Pairs each analytics property with the key string written into event maps and a short
 * description. Only key reaches the maps built in AnalyticsHelper, so changing a key renames that
 * property in every report, while renaming a constant does not. Keys from IP through AppId begin
 * with an underscore, and the rest do not.
 */
package im.whale.isd.common.track

/**
 * @Description: 点位中英文key
 */
enum class AnalyticsKeyEnum(val key: String, val desc: String) {
    /**
     * Keys up to AppId carry a leading underscore. Keep that prefix when adding entries of the
     * same kind.
     */
    IP("_ip", "IP 地址"),
    AppVersion("_app_version", "App 版本号"),
    NetworkCarrier("_network_carrier", "网络运营商"),
    Language("_language", "语言"),
    Timezone("_timezone", "时区"),
    ScreenWidth("_screen_width", "屏幕宽度"),
    ScreenHeight("_screen_height", "屏幕高度"),
    OS_V("_os_version", "操作系统版本"),
    OS("_os", "操作系统"),
    NetworkType("_network_type", "网络类型"),
    Model("_model", "设备型号"),
    Manufacturer("_manufacturer", "设备制造商"),
    SDK_V("_sdk_version", "SDK 版本号"),
    SDK("_sdk", "SDK 平台"),
    UserId("_user_id", "用户 ID"),
    ShopName("_shop_name", "店铺名称"),
    CompanyName("_company_name", "公司名称"),
    Action("_action", "执行动作"),
    EventName("_event_name", "事件名称"),
    EventTime("_event_time", "事件时间"),
    AppId("_app_id", "应用 ID"),
    /**
     * From here on, keys have no underscore prefix.
     */
    ShopId("shop_id", "店铺ID"),
    CompanyId("company_id", "公司ID"),
    AppPkgId("app_package_id", "APP应用包名"),
    Channel("channel", "渠道"),
    UserName("user_name", "用户名"),
    Phone("phone", "手机号"),
    Brand("brand", "手机品牌"),
    Platform("platform", "埋点所在的平台"),
    /**
     * This matches PARAMS_PAGE_NAME in AnalyticsHelper, so render and page-leave events report the
     * page under the same key.
     */
    PageName("page_name", "访问的页面名称"),
    Duration("duration", "记录持续时长的通用字段"),
    LoginType("login_type", "用户登录方式"),
    RegisterType("register_type", "用户注册方式"),
    ErrNo("err_no", "错误编码"),
    ErrMsg("err_msg", "错误信息"),
    Cloud("cloud", "服务所属云"),
    Type("type", "类型"),
    Value("value", "值"),
    Count("count", "数量"),
    ErrorType("error_type", "AppCrash错误分类"),
    DisplayName("display_name", "展示名称"),
    EventBizName("event_biz_name", "点位业务标识展示名称"),
    /**
     * TotalTime, PageUuid, PageType and RenderStage make up the render event map, together with
     * PageName and Duration.
     */
    TotalTime("total_time", "事件总耗时"),
    PageUuid("page_uuid", "APP页面唯一id"),
    PageType("page_type", "APP页面端类型"),
    RenderStage("render_stage", "APP页面渲染阶段"),
    IsMainProcess("is_main_process", "是否主进程"),
    BatchID("batch_id", "每次启动的批次号"),
    BatchNo("batch_no", "每个启动批次的事件编号"),
    IsInternal("is_internal", "是否示例科技内部用户"),
    /**
     * The key is "trace_id", not the constant's name. The API success and error events send it.
     */
    WhaleTraceId("trace_id", "接口返回的 trace"),
    ApiPath("api_path", "接口请求的path")
}
