package im.whale.alivia.company.bean.req

/**
 * @Description：必填信息提交时的参数
 */
data class JoinDemoCompanyReq(
    var company_ids: MutableList<String> = mutableListOf(),
    var from: Int = 0,
    var info: MutableMap<String, String> = mutableMapOf(),
    var platform: Int = 0,
    var user_id: String = ""
)
