/*
 * Keeps one active trace chain per data item, keyed by the uniqueId that subclasses supply through
 * getTraceData, and turns stage events into linked TraceNode entries. addTrace, beginTrace,
 * endTrace, transformTraceData and finishAllTraces move the cached tail node forward, replace it
 * or drop it while holding writeTraceLock. The private entry and end helpers take the same lock
 * again, which works because JVM monitors are reentrant. trackTrace and trackTraceEnd pass the
 * returned node to trackTraceNode, which builds an event map and reports it through TrackUtil at
 * most once per node.
 */
package im.whale.isd.common.trace

import android.util.Log

import com.google.gson.JsonObject

import im.whale.isd.common.trace.ext.createNext
import im.whale.isd.common.utils.TrackUtil

abstract class BaseTraceHunter<T> {
    /**
     * Maps a trace uniqueId to the latest node of its chain; entries are written only while
     * writeTraceLock is held.
     */
    private val activeTraceCache: MutableMap<String, TraceNode<ITraceData<T>>> by lazy { mutableMapOf() }
    /**
     * Stage that addTrace uses when the caller passes no stage.
     */
    private val defaultStage = BaseStage("default")
    private val writeTraceLock = Any()

    /**
     * 获取当前数据关联的活跃 traceSessionId
     */
    fun getTraceSessionId(data: T?): String? {
        // Returns null when data is null, has no trace data, or has no active chain.
        return data?.let { activeTraceCache[getTraceData(it)?.uniqueId]?.traceId }
    }

    /**
     * 添加轨迹阶段节点
     */
    fun addTrace(
        data: T?,
        stage: ITraceStage?,
        scenes: BaseScenes? = null,
    ): TraceNode<ITraceData<T>>? {
        data ?: return null
        var newNode: TraceNode<ITraceData<T>>? = null
        val targetStage = stage ?: this.defaultStage
        val nextTrace = getTraceData(data) ?: return null
        synchronized(writeTraceLock) {
            val traceUniqueId = nextTrace.uniqueId
            val lastNode = activeTraceCache[traceUniqueId]
            when {
                // With no active chain, the call starts a new one and returns its root node
                // instead of adding the requested stage.
                lastNode == null -> return trackEntrypoint(data, scenes)
                // Repeating the stage name of the current tail only bumps its count, so newNode
                // stays null and nothing is logged or reported.
                lastNode.stage?.stageName == targetStage.stageName -> {
                    lastNode.addCount()
                }

                else -> {
                    // If createNext yields null, the cache keeps the old tail and the method
                    // returns null.
                    val node = lastNode.createNext(nextTrace, targetStage, scenes)
                    if (node != null) {
                        activeTraceCache[traceUniqueId] = node
                        // 创建新链路上线文
                        newNode = node
                    }
                }
            }
            if (newNode != null) {
                logTrace(newNode)
            }
        }
        return newNode
    }

    /**
     * 添加轨迹阶段节点，并立刻上报轨迹
     */
    fun trackTrace(
        data: T?,
        stage: ITraceStage?,
        scenes: BaseScenes?,
        trackAction: String?,
        duration: Long?,
        trackParams: Map<String, *>?,
    ) {
        // Nothing is reported when addTrace returns null, such as for a repeated stage.
        val node = addTrace(data, stage, scenes) ?: return
        trackTraceNode(node, trackAction, trackParams, duration)
    }

    /**
     * Closes the chain for data and reports its endpoint node; without an active chain nothing is
     * reported.
     */
    fun trackTraceEnd(
        data: T?,
        scenes: BaseScenes? = null,
        trackAction: String? = null,
        duration: Long? = null,
        trackParams: Map<String, *>? = null,
    ) {
        val node = endTrace(data, scenes) ?: return
        trackTraceNode(node, trackAction, trackParams, duration)
    }

    /**
     * 开启一条轨迹链，并开启跟踪, 需保证传入的数据源唯一
     */
    fun beginTrace(data: T?, scenes: BaseScenes?) {
        data ?: return
        // An existing chain under the same uniqueId is ended first, then replaced by a new root.
        trackEntrypoint(data, scenes)
    }

    /**
     * 结束链路跟踪
     */
    fun endTrace(data: T?, scenes: BaseScenes?): TraceNode<ITraceData<T>>? {
        data ?: return null
        return trackEndpoint(data, scenes)
    }

    /**
     * Moves an active chain from one uniqueId to another, e.g. from a to b, by appending a
     * transform_trace node that records both ids; with no chain under the source id it does
     * nothing.
     */
    fun transformTraceData(fromData: T, toData: T, scenes: BaseScenes?) {
        val fromTraceData = getTraceData(fromData) ?: return
        val toTraceData = getTraceData(toData) ?: return
        val fromUniqueId = fromTraceData.uniqueId
        synchronized(writeTraceLock) {
            val lastNode = activeTraceCache[fromUniqueId] ?: return
            val newNode = lastNode.createNext(
                toTraceData,
                stage = TransformTraceStage(fromTraceData, toTraceData),
                scenes = scenes,
            )
            if (newNode != null) {
                // The old key is removed so later calls with fromData no longer find the chain.
                activeTraceCache.remove(fromUniqueId)
                activeTraceCache[toTraceData.uniqueId] = newNode
                logTrace(newNode)
            }
        }
    }

    private fun trackTraceChain(data: T) {
        val traceData = getTraceData(data) ?: return
        val traceUniqueId = traceData.uniqueId
        var currentNode: TraceNode<ITraceData<T>>? = activeTraceCache[traceUniqueId]
        while (currentNode != null) {
            trackTraceNode(currentNode, null, null, null)
            currentNode = currentNode.prev
        }
    }

    fun finishAllTraces(scenes: BaseScenes?) {
        synchronized(writeTraceLock) {
            // 遍历副本，trackEndpoint 会从缓存中移除节点
            activeTraceCache.values.toList().forEach { node ->
                trackEndpoint(node.node.data, scenes)
            }
            // Drops entries that trackEndpoint left behind because getTraceData now returns null
            // or a different id for their data.
            activeTraceCache.clear()
        }
    }

    /**
     * 返回当前数据对应的轨迹实体
     */
    abstract fun getTraceData(data: T): ITraceData<T>?

    abstract fun trackParams(data: T): Map<String, String>

    /**
     * Default event name for reports made without an explicit trackAction.
     */
    abstract fun trackAction(): String

    /**
     * Without a stage, the apply block stops early and the JSON holds only trace_id, index and the
     * data fields; stage param values go into extras as strings, skipping nulls.
     */
    private fun logTrace(node: TraceNode<ITraceData<T>>) {
        if (!TrackUtil.isTrackDebug()) return
        val detailedJson = JsonObject().apply {
            val data = node.node
            // 1. 基础追踪字段
            addProperty("trace_id", node.traceId)
            addProperty("index", node.index)

            // 2. 实体原始字段
            data.trackParams.forEach { (key, value) ->
                addProperty(key, value)
            }

            // 3. 阶段响应字段 (针对当前追踪的 stage)
            val currentStage = node.stage ?: return@apply
            addProperty("stage", currentStage.stageName)
            addProperty("duration", currentStage.duration)
            addProperty("timestamp", currentStage.timestamp)
            // 构造 extras 扩展对象
            val extrasJson = JsonObject()
            // A. 处理当前阶段的 stageParams
            currentStage.stageParams?.forEach { (key, value) ->
                if (value != null) extrasJson.addProperty(key, value.toString())
            }

            // B. 处理 Scenes 中的动态参数
            node.scenes?.let { scenes ->
                addProperty("scenes", scenes.scenesName)
                // Scene params land in extras next to the stage params, so a shared key keeps the
                // scene value.
                scenes.scenesTraceParams?.forEach { (key, value) ->
                    extrasJson.addProperty(key, value)
                }
            }

            // 将拼装好的 extras 加入 JSON
            add("extras", extrasJson)
        }
        // 输出调试日志
        Log.d("trace-manager", detailedJson.toString())
    }

    /**
     * 对数据进行轨迹上报
     */
    private fun trackTraceNode(
        traceNode: TraceNode<ITraceData<T>>,
        trackAction: String?,
        trackParams: Map<String, *>?,
        duration: Long?,
    ) {
        // Each node is reported at most once; the flag is set only after trackData returns.
        if (traceNode.hasTracked()) return
        // Later puts overwrite earlier keys in this order: data params, scene path and params,
        // duration, stage params, manual params, then session id, index and time.
        val eventData = linkedMapOf<String, Any?>()
        val node = traceNode.node
        // 数据源数据
        val dataParams = node.trackParams
        eventData.putAll(dataParams)

        val scenes = traceNode.scenes

        // 场景上报信息
        scenes?.scenesName?.let { path ->
            eventData["path"] = path
        }

        scenes?.scenesTraceParams?.let { scenesTrackParams ->
            eventData.putAll(scenesTrackParams)
        }

        // 阶段响应信息
        val stage = traceNode.stage ?: return
        // A node without a stage has already returned, unreported and not marked. An explicit
        // positive duration wins; e.g. a duration of 0 with a stage duration of 120 reports 120.
        if (duration != null && duration > 0L) {
            eventData["duration"] = duration.toString()
        } else if (stage.duration > 0L) {
            eventData["duration"] = stage.duration.toString()
        }
        val stateParams = stage.stageParams
        stateParams?.let {
            it.forEach { (key, value) ->
                value ?: return@forEach
                eventData[key] = value
            }
        }

        // 本次手动上报的信息
        trackParams?.let {
            eventData.putAll(it)
        }

        // 链路指标信息
        val actionTraceId = traceNode.traceId
        // An empty trace id leaves video_session_id out of the event.
        if (actionTraceId.isNotEmpty()) {
            eventData["video_session_id"] = actionTraceId
        }
        eventData["index"] = traceNode.index
        eventData["time"] = traceNode.timestamp
        // 上报并标记为已上报
        TrackUtil.trackData(trackAction ?: this.trackAction(), eventData)
        traceNode.setHasTracked()
    }

    /**
     * 开启一个链路上线文，用于后续节点追踪
     */
    private fun trackEntrypoint(data: T, scenes: BaseScenes?): TraceNode<ITraceData<T>>? {
        // Also entered from addTrace while the lock is already held, which the reentrant monitor
        // allows.
        synchronized(writeTraceLock) {
            // 检查数据源是否持有数据
            val nextTraceData = getTraceData(data) ?: return null
            val uniqueId = nextTraceData.uniqueId
            val lastNode = activeTraceCache[uniqueId]
            // 当前已经存在了一条轨迹
            if (lastNode != null) {
                // 结束上一次的轨迹
                trackEndpoint(data, scenes)
            }
            // 创建根节点
            val createRootNode = TraceNode.createRootNode(nextTraceData, scenes)
            logTrace(createRootNode)
            // 记录新链路上线文
            activeTraceCache[uniqueId] = createRootNode
            return createRootNode
        }
    }

    /**
     * 进行轨迹链接结束，并将轨迹进行连接
     */
    private fun trackEndpoint(data: T, scenes: BaseScenes?): TraceNode<ITraceData<T>>? {
        // Appends an endpoint stage to the active chain and returns it, or null when there is no
        // chain or no node was created.
        synchronized(writeTraceLock) {
            // 检查数据源是否持有数据
            val nextTraceData = getTraceData(data) ?: return null
            val uniqueId = nextTraceData.uniqueId
            val lastNode = activeTraceCache[uniqueId]
            var finalNode: TraceNode<ITraceData<T>>? = null
            // 当前已经存在了一条轨迹
            if (lastNode != null) {
                // 追加结束节点
                finalNode = lastNode.createNext(nextTraceData, BaseStage.endpoint(), scenes)
                if (finalNode != null) {
                    logTrace(finalNode)
                }
            }
            // The entry is removed even when no end node was created, so the chain is always
            // closed.
            activeTraceCache.remove(uniqueId)
            return finalNode
        }
    }

    /**
     * Stage appended by transformTraceData; timestamp is read fresh on every access, and duration
     * always reads 0 and ignores writes.
     */
    class TransformTraceStage<T>(
        private val fromTrace: ITraceData<T>,
        private val toTrace: ITraceData<T>,
    ) : ITraceStage {
        override val stageParams: Map<String, Any?>?
            get() = mapOf(
                "from" to fromTrace.uniqueId,
                "to" to toTrace.uniqueId
            )
        override val timestamp: Long
            get() = System.currentTimeMillis()
        override var duration: Long
            get() = 0L
            set(value) {}
        override val stageName: String = "transform_trace"
        override val isTraceDataUpdate: Boolean = true
        override val isTrackStage: Boolean = false
    }
}
