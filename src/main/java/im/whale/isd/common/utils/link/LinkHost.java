/*
 * Collects the string pieces of the app's links: the message-center paths, the main host, the
 * task-related paths, and the splash intent-filter action.
 */
package im.whale.isd.common.utils.link;

public class LinkHost {
    /**
     * Each message-center value begins with a slash, so it can be appended directly after a host
     * to form a link path.
     */
    public static final String MSG_CENTER_TAB_TASK = "/msg_center_tab_task";
    public static final String MSG_CENTER_TAB_WARN = "/msg_center_tab_warn";
    public static final String MSG_CENTER_TAB_EVENT = "/msg_center_tab_event";
    public static final String MSG_CENTER_TO_WORK_BRANCH = "/msg_center_workbench";
    public static final String MSG_CENTER_TO_TREND = "/msg_center_to_trend";
    /**
     * This is a bare host name with no slash, unlike the path constants below it.
     */
    public static final String ISD_HOST_MAIN = "main";
    /**
     * 任务详情Path
     */
    public static final String ISD_PATH_TASK_DETAIL = "/task-detail";
    /**
     * 任务详情中的巡检详情Path
     */
    public static final String ISD_PATH_TASK_DETAIL_TYPE_INSPECTION = "/task-detail-type-inspection";
    /**
     * 巡检详情Path
     */
    public static final String ISD_PATH_TASK_INSPECTION_DETAIL = "/task-inspection-detail";

    /**
     * 现场巡检签到Path
     */
    public static final String ISD_PATH_TASK_OFFLINE_INSPECTION_SIGN_IN = "/task-onsite-inspection-signin";
    /**
     * 下班巡检详情Path
     */
    public static final String ISD_PATH_TASK_OFFLINE_INSPECTION_DETAIL = "/task-offline-inspection-detail";


    /**
     * 巡检下班详情Path
     */
    public static final String ISD_PATH_TASK_INSPECTION_END_DETAIL = "/task-inspection-end-detail";
    /**
     * 任务组详情Path
     */
    public static final String ISD_PATH_TASK_GROUP_DETAIL = "/task-group-detail";
    /**
     * 问题详情
     */
    public static final String ISD_PATH_TASK_PROBLEM = "/task-problem-detail";
    /**
     * This is an intent action rather than a path, so it has to match the action declared in the
     * splash screen's intent filter for that screen to receive it.
     */
    public static final String ISD_INTENT_FILTER_SPLASH = "im.whale.alivia.splash";
}
