/*
 * Describes a named scene and the string parameters attached to its traces.
 */
package im.whale.isd.common.trace

interface BaseScenes {
    val scenesName: String
    val scenesTraceParams: Map<String, String>
}
