/*
 * Holds the profile type, mobile number, SMS code and code expiry.
 */
package ir.melvario.bariro.login

data class CheckUserRequest(
    val profile_type: String,
    val mobile_number: String,
    val sms_code: String,
    val code_expires_at: String
)
