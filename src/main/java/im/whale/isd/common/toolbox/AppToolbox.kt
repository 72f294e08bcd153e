/*
 * Holds a replaceable recorder that starts as one that discards events, and passes it every event
 * whose key is not null.
 */
package im.whale.isd.common.toolbox

object AppToolbox {

    /*
    * 用户行为记录功能
    */
    public var trackRecorder: TrackRecorder = TrackRecorder.TrackRecorderReleaseImpl()

    @JvmStatic
    public fun saveAnalyticsTrackRecord(key: String?, value: Map<String, Any?>?) {
        key?.let { trackRecorder.record(it, value) }
    }
}
