/*
 * Holds one step of a trace as a doubly linked node; each node shares its root's traceId and has
 * an index one above its predecessor's. createRootNode starts a chain and createNextNode appends
 * to it. Appending also moves a root pointer forward once the chain is long enough, so older nodes
 * are unlinked. Both factories are synchronized on the companion object.
 */
package im.whale.isd.common.trace

import android.util.Log
import java.util.UUID

/**
 * The constructor is private, so nodes come only from the factory methods.
 */
class TraceNode<T : ITraceData<*>> private constructor(
    private val trace: T,
    val stage: ITraceStage?,
    val isRoot: Boolean,
    val traceId: String,
    val index: Int,
    val scenes: BaseScenes?
) {
    var count: Int = 0
        private set

    private var isTracked = false

    val node: T
        get() = trace

    val timestamp = System.currentTimeMillis()

    /**
     * Child指Action后执行的一个节点
     */
    var next: TraceNode<T>? = null
        private set

    /**
     * Parent指是在其之前执行的一个节点
     */
    var prev: TraceNode<T>? = null
        private set

    private var root: TraceNode<T>? = null

    fun setHasTracked() {
        this.isTracked = true
    }

    fun hasTracked(): Boolean {
        return isTracked
    }

    fun addCount() {
        count++
    }

    /**
     * 计算从当前节点沿prev向前的节点数（包含当前节点）
     */
    private fun calculateSize(): Int {
        // Counts this node plus every node reached through prev; for three linked nodes it returns
        // 3.
        var sum = 0
        var cur: TraceNode<T>? = this

        while (cur != null) {
            cur = cur.prev
            sum++
        }

        return sum
    }

    companion object {
        private const val MAX_SIZE = 16

        @JvmStatic
        @Synchronized
        fun <T : ITraceData<*>> createRootNode(trace: T, scenes: BaseScenes?): TraceNode<T> {
            val traceId: String = UUID.randomUUID().toString()
            // A root always has index 0, the entrypoint stage and a fresh random traceId.
            return TraceNode(trace, BaseStage.entrypoint(), true, traceId, 0, scenes)
        }

        @JvmStatic
        @Synchronized
        fun <T : ITraceData<*>> createNextNode(trace: T, stage: ITraceStage, preNode: TraceNode<T>?, scenes: BaseScenes?): TraceNode<T>? {
            // With no predecessor there is no chain to extend, so null is returned.
            if (null == preNode) {
                return null
            }

            val node = TraceNode(trace, stage, false, preNode.traceId, preNode.index + 1, scenes)

            node.prev = preNode
            preNode.next = node

            // 导致这里的逻辑，只有没到达最大数量，root就是初始化的root
            var root = if (preNode.prev == null) {
                Log.d(TraceManager.TAG, "root is pre")
                preNode
            } else {
                Log.d(TraceManager.TAG, "root is pre's root")
                preNode.root
            }

            // From index 15 on, each append moves root one step forward and cuts its prev.
            // Example: adding index 15 moves root from node 0 to node 1, leaving 15 nodes
            // reachable back from the new node.
            if (node.index >= MAX_SIZE - 1) {
                Log.d(TraceManager.TAG, "node size > 16, root = root.next, node size is ${node.calculateSize()}")
                root = root?.next
                root?.prev = null  // 回收更久远的TraceNode节点
            }

            node.root = root

            return node
        }
    }
}
