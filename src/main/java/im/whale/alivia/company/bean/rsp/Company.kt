package im.whale.alivia.company.bean.rsp

/**
 * 推荐公司列表的数据样式
 */
data class Company(
    val desc: String,
    val id: String,
    val logo: String,
    val name: String,
    val slug: String,
)
