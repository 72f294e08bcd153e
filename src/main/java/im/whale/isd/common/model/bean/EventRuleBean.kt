/*
 * Mutable holder for an event rule with its app icon, event name and ifUserSetUp value.
 */
package im.whale.isd.common.model.bean

import androidx.annotation.Keep

@Keep
data class EventRuleBean(var rule: String, var appIcon: String, var eventName: String,var ifUserSetUp:String)
