/*
 * Trace entity: chain key, reported fields and the wrapped value.
 */
package im.whale.isd.common.trace

/**
 * 轨迹增强实体接口
 */
interface ITraceData<T> {
    
    val uniqueId: String
    
    val trackParams: Map<String, String>
    
    val data: T
}
