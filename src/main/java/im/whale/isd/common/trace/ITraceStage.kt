package im.whale.isd.common.trace

/**
 * 阶段相应接口，主要元素有阶段名称、时间戳
 */
interface ITraceStage {

    /**
     * 阶段名称
     */
    val stageName: String

    /**
     * 阶段响应参数
     */
    val stageParams: Map<String, Any?>?

    /**
     * 阶段响应时间戳，（开始操作、操作完成等）
     */
    val timestamp: Long

    /**
     * 阶段响应耗时，可设置
     */
    var duration: Long

    /**
     * 是否对轨迹做了更新（更新数据、阶段不追踪等)
     */
    val isTraceDataUpdate: Boolean

    /**
     * 是否追踪该响应
     */
    val isTrackStage: Boolean
}
