/*
 * Describes one timed step of a trace: a name, optional parameters, a creation timestamp and a
 * mutable duration. Constructors that omit a flag set tracking on and data-updated off. The
 * companion builds the entry and end markers, which have no parameters, are flagged data-updated
 * and are not tracked.
 */
package im.whale.isd.common.trace

class BaseStage : ITraceStage {
    override val stageName: String
    override val stageParams: Map<String, Any>?
    override val isTrackStage: Boolean
    /**
     * Captured once at construction, in epoch milliseconds.
     */
    override val timestamp = System.currentTimeMillis()
    /**
     * Starts at zero, and no code here changes it.
     */
    override var duration: Long = 0L

    /**
     * Backing value exposed read-only through isTraceDataUpdate.
     */
    private val isTraceDataUpdated: Boolean
    override val isTraceDataUpdate: Boolean
        get() = isTraceDataUpdated

    constructor(stageName: String) {
        this.stageName = stageName
        this.stageParams = null
        this.isTrackStage = true
        this.isTraceDataUpdated = false
    }

    constructor(stageName: String, stageParams: Map<String, Any>?) {
        this.stageName = stageName
        this.stageParams = stageParams
        this.isTrackStage = true
        this.isTraceDataUpdated = false
    }

    constructor(stageName: String, stageParams: Map<String, Any>?, isTraceDataUpdated: Boolean) {
        this.stageName = stageName
        this.stageParams = stageParams
        this.isTrackStage = true
        this.isTraceDataUpdated = isTraceDataUpdated
    }

    constructor(
        stageName: String,
        stageParams: Map<String, Any>?,
        isTraceDataUpdated: Boolean,
        isTrackStage: Boolean
    ) {
        this.stageName = stageName
        this.stageParams = stageParams
        this.isTrackStage = isTrackStage
        this.isTraceDataUpdated = isTraceDataUpdated
    }

    companion object {

        @JvmStatic
        fun entrypoint(): BaseStage {
            // Entry marker: null parameters, data-updated true, tracking false.
            return BaseStage(ENTRYPOINT_NAME, null, true, false)
        }

        @JvmStatic
        fun endpoint(): BaseStage {
            return BaseStage(ENDPOINT_NAME, null, true, false)
        }

        private const val ENTRYPOINT_NAME = "trace_entrypoint"
        private const val ENDPOINT_NAME = "trace_endpoint"
    }
}
