/*
 * Gson-mapped reply carrying a single boolean read from the valid key.
 */
package im.whale.alivia.company.bean.rsp

import com.google.gson.annotations.SerializedName

data class CompanyNameCheckResp(
    @SerializedName("valid")
    val valid: Boolean
)
