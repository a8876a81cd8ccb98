/*
 * Holds token, user, company and server values, each defaulting to empty or zero.
 */
package com.meltatec.framework.models

data class TokenInfo(
    var access_token: String = "",
    var user_id: String = "",
    var refresh_token: String = "",
    var company_code: String = "",
    var expires_in: Long = 0,
    var server_url: String = "",
    var server_id: String = "",
    var name: String = ""
)
