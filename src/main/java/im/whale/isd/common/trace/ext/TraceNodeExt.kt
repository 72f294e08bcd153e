package im.whale.isd.common.trace.ext

import im.whale.isd.common.trace.BaseScenes
import im.whale.isd.common.trace.ITraceData
import im.whale.isd.common.trace.ITraceStage
import im.whale.isd.common.trace.TraceNode

// 以当前节点为上一节点创建下一个追踪节点
fun <T : ITraceData<*>> TraceNode<T>.createNext(trace: T, stage: ITraceStage, scenes: BaseScenes?): TraceNode<T>? =
    TraceNode.createNextNode(trace, stage, this, scenes)
