/*
 * Builds a ZoneRsp from a NewLoginInfoResponse by copying the id, base_domain, cloud and h5_url
 * fields of its zone_info.
 */
package im.whale.alivia.login.data.response

import im.whale.isd.common.bean.ZoneRsp

val NewLoginInfoResponse.toZoneRes: ZoneRsp
    get() {
        return ZoneRsp().apply {
            id = this@toZoneRes.zone_info.id
            zoneUrl = this@toZoneRes.zone_info.base_domain
            cloud = this@toZoneRes.zone_info.cloud
            h5url = this@toZoneRes.zone_info.h5_url
        }
    }
