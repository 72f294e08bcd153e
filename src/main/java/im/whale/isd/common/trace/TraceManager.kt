/*
 * Routes trace calls for any data object to a hunter registered under that object's runtime class
 * name. registerHunter stores a provider per class name, and that provider builds the hunter by
 * reflection the first time it is asked for it. Each trace entry point returns early on null data,
 * looks up the hunter by traceData.javaClass.name and forwards the call. If no hunter is
 * registered for that name, the call does nothing, so registration must come before tracing. The
 * registry lives in the companion object, not in the singleton instance.
 */
package im.whale.isd.common.trace

import android.app.Application
import kotlin.reflect.KClass

/**
 * 一级追踪管理器，所有Trace都通过其创建、追踪、结束
 *
 * 1. 所有Trace都需要先注册
 *
 *  主要功能：
 *  1、注册Trace
 *  2、获取Trace执行器，触发Trace行为
 **/
class TraceManager private constructor() {

    /**
     * The JVM initialises this holder only when it is first touched, so the singleton is created
     * on the first getInstance() call.
     */
    private object InstanceHolder {
        private val instance = TraceManager()

        fun getInstance() = instance
    }

    /**
     * 按数据类型提供对应的Trace执行器
     */
    interface HunterProvider<T : Any> {
        fun get(): BaseTraceHunter<T>
        fun create(): BaseTraceHunter<T>
    }

    companion object {
        const val TAG = "trace-manager"

        @JvmStatic
        fun getInstance() = InstanceHolder.getInstance()

        /**
         * Keys are fully qualified class names; the provider's type argument is erased here, which
         * is why the private getHunter has to cast.
         */
        private val hunterMap =
            mutableMapOf<String, HunterProvider<out Any>>()

        @JvmStatic
        fun <T : Any> registerHunter(clazz: Class<T>, hunterCls: Class<out BaseTraceHunter<T>>) {
            // 尝试记录
            val className = clazz.name

            // The first registration wins: registering the same data class again keeps the earlier
            // hunter class.
            if (hunterMap[className] == null) {
                // 每个key对应一个懒加载的执行器实例
                hunterMap[className] = object : HunterProvider<T> {
                    // Makes one hunter per key, created on the first get() rather than when it is
                    // registered.
                    private val instance: BaseTraceHunter<T> by lazy {
                        create()
                    }

                    override fun get(): BaseTraceHunter<T> {
                        return instance
                    }

                    override fun create(): BaseTraceHunter<T> {
                        // Reflective creation needs an accessible no-arg constructor; a failure
                        // here surfaces from get() at first use, not from registerHunter.
                        return hunterCls.newInstance()
                    }
                }
            }
        }

        @JvmStatic
        fun <T : Any> registerHunter(clazz: KClass<T>, hunterCls: KClass<out BaseTraceHunter<T>>) {
            registerHunter(clazz.java, hunterCls.java)
        }

        @JvmStatic
        fun <T : Any> getHunter(clazz: Class<T>): BaseTraceHunter<T>? {
            return getHunter(clazz.name)
        }

        @JvmStatic
        fun <T : Any> getHunter(clazz: KClass<T>): BaseTraceHunter<T>? {
            return getHunter(clazz.java.name)
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        private fun <T : Any> getHunter(className: String): BaseTraceHunter<T>? {
            // The cast only checks for HunterProvider, not its type argument; an unregistered name
            // yields null.
            return (hunterMap[className] as? HunterProvider<T>)?.get()
        }

        @JvmStatic
        fun <T : Any> addTrace(traceData: T?, stageName: String?, duration: Long, scenes: BaseScenes?) {
            if (null == traceData) {
                return
            }

            // Lookup uses the exact runtime class, so an instance of a subclass does not reach a
            // hunter registered only for its parent class.
            getHunter<T>(traceData.javaClass.name)?.addTrace(
                traceData,
                stageName.takeIf { !it.isNullOrEmpty() }?.let {
                    BaseStage(it).also { stage ->
                        stage.duration = duration
                    }
                },
                scenes
            )
        }

        @JvmStatic
        fun <T : Any> trackTrace(
            traceData: T?, stageStr: String?, duration: Long, scenes: BaseScenes?,
            trackAction: String?, trackParams: Map<String, *>?
        ) {
            // Unlike addTrace, the duration is not set on the stage here; it is passed to the
            // hunter as a separate argument.
            trackTrace(
                traceData,
                stageStr.takeIf { !it.isNullOrEmpty() }?.let { BaseStage(it) },
                duration,
                scenes,
                trackAction,
                trackParams
            )
        }

        @JvmStatic
        fun <T : Any> trackTrace(
            traceData: T?, stage: ITraceStage?, duration: Long, scenes: BaseScenes?,
            trackAction: String?, trackParams: Map<String, *>?
        ) {
            if (null == traceData) {
                return
            }

            getHunter<T>(traceData.javaClass.name)?.trackTrace(traceData, stage, scenes, trackAction, duration, trackParams)
        }

        @JvmStatic
        fun <T : Any> trackTraceEnd(
            traceData: T?, duration: Long, scenes: BaseScenes?,
            trackAction: String?, trackParams: Map<String, *>?
        ) {
            if (null == traceData) {
                return
            }

            getHunter<T>(traceData.javaClass.name)?.trackTraceEnd(traceData, scenes, trackAction, duration, trackParams)
        }

        @JvmStatic
        fun <T : Any> transformTrace(fromTraceData: T?, toTraceData: T?) {
            transformTrace(fromTraceData, toTraceData, null)
        }

        @JvmStatic
        fun <T : Any> transformTrace(fromTraceData: T?, toTraceData: T?, scenes: BaseScenes?) {
            if (null == fromTraceData) {
                return
            }
            if (null == toTraceData) {
                return
            }
            // Uses equals, so equal or identical source and target data are ignored.
            if (fromTraceData == toTraceData) {
                return
            }

            // The hunter is chosen by the source object's class only.
            getHunter<T>(fromTraceData.javaClass.name)?.transformTraceData(fromTraceData, toTraceData, scenes)
        }

        @JvmStatic
        fun <T : Any> beginTrace(traceData: T?, scenes: BaseScenes?) {
            if (null == traceData) {
                return
            }

            getHunter<T>(traceData.javaClass.name)?.beginTrace(traceData, scenes)
        }

        @JvmStatic
        fun <T : Any> endTrace(traceData: T?, scenes: BaseScenes?) {
            if (null == traceData) {
                return
            }

            getHunter<T>(traceData.javaClass.name)?.endTrace(traceData, scenes)
        }

        @JvmStatic
        fun init(app: Application) {

        }
    }
}
