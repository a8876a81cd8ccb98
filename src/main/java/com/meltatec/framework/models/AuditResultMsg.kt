/*
 * Mutable error code and message, defaulting to zero and an empty string.
 */
package com.meltatec.framework.models

data class AuditResultMsg(
    var errCode: Int = 0,
    var errMsg: String = ""
)
