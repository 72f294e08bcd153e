/*
 * Gson model for a phone-existence reply; exist is nullable, so it can be null.
 */
package im.whale.alivia.login.data.response

import com.google.gson.annotations.SerializedName

data class SignUpPhoneExistsResp(
    @SerializedName("exist") val exist: Boolean?
)
