/*
 * Lists the business permissions the app can check, each tying a key string to a readable label.
 * BizPermissionImpl treats a permission as granted only when its key is in the set that
 * loadPermissions loaded, so only key takes part in checks, while desc appears only in its log
 * lines.
 */
package im.whale.alivia.permissions

/**
 * key is matched by exact, case-sensitive string equality against the loaded keys, so changing a
 * key here changes which server string grants it, and an entry whose key is never loaded always
 * checks false in BizPermissionImpl.
 */
enum class BizPermEnum(val key:String, val desc:String) {
    MainTabOverview("ALIVIA-HOME", "首页-空间概览"),
    MainDataOverview("Data-Overview", "首页-空间概览Flutter"),
    MainTabData("ALIVIA-DATA", "首页-客流分析"),
    MainTabVideoInspection("remote-shop", "首页-视频巡检"),
    MainTabTaskCenter("Task_Center", "首页-任务中心"),
    MainTabWorkbench("main_workbench", "首页-工作台"),

    DataReport("Data_Report", "示例客户-信息录入"),
    TaskCenterRectification("New_Rectification", "任务中心-整改任务"),
    TaskRectificationTakePhoto("Rectification_Camera", "整改任务-拍照"),
    TaskRectificationPictures("Rectification_Image", "整改任务-图片"),
    TaskRectificationTakeVideo("Rectification_Videos", "整改任务-视频"),

    OnlineInspection("Video_Inspection_Center", "首页-线上巡检"),
    OfflineInspection("OnSite_Inspection_Center", "首页-现场巡检"),
    OnlineEvaluation("Online_Appraisal_Center", "首页-线上考评"),
    OfflineEvaluation("Onsite_Appraisal", "首页-现场考评"),
    OnlineInspectionEvaluationImage("Online_Image", "线上巡检/考评手机图片"),
    OnlineInspectionEvaluationDeviceImage("Online_Device_Image", "线上巡检/考评设备图像"),
    OnlineInspectionEvaluationRecord("Online_Record", "线上巡检/考评录制"),
    OnlineInspectionEvaluationScreenshot("Online_Screenshot", "线上巡检/考评抓拍"),
    OnsiteInspectionEvaluationImage("Onsite_Images", "现场考评/巡检手机图片"),
    OnsiteInspectionEvaluationDeviceImage("Onsite_Device_Image", "现场考评/巡检设备图像"),
    OnsiteInspectionEvaluationVideos("Onsite_Videos", "现场考评/巡检手机视频"),
    OnsiteInspectionEvaluationCamera("Onsite_camera", "现场巡检/考评手机拍摄"),

    ReportProblem("Report_Problem", "首页-问题上报"),


    //视频巡检权限
    VIActionScreenshots("Snapshot", "截图"),
    /**
     * Short keys such as Event and Cloud share one flat key set with every other entry, so two
     * entries with the same key would always be granted or denied together.
     */
    VIActionRecording("Record_Video", "录制"),
    VITabEvents("Event", "巡检Tab-事件"),
    VITabCloudStorage("Cloud", "巡检Tab-云端"),
    VideoScreenshotEdit("Edit_Snapshot", "编辑视频截图"),
    VIActionUploadCloud("Upload_Cloud", "上传云端"),
    VIActionDeleteSnapshot("Delete_Snapshot", "删除截屏"),
    VIActionDeleteVideo("Delete_Video", "删除视频"),
    VIActionVideoDownload("Export_Local", "下载-视频"),
    VIActionImageDownload("Save_Local", "下载-图片"),
    VIActionCreateTaskSnapshot("Create_Task_Snapshot", "图片创建任务"),
    VIActionCreateTaskVideo("Create_Task_Video", "视频创建任务"),
    VIActionAudio("Audio","摄像头音频开关"),
    VIActionImageWatermark("Watermark_Camera","水印相机")
}
