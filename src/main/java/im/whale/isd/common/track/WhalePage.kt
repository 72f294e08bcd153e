package im.whale.isd.common.track

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * 页面相关参数，定义页面标识
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class WhalePage(
    val desc: String = "", // 页面描述
    val pageName: String, // 页面名称
    val hasDataLoad: Boolean = false // 页面是否有数据加载
)
