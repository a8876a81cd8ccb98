/*
 * Mutable holder for two contact strings, mobile and wechatId, both defaulting to empty.
 */
package com.meltatec.framework.models

data class OtherInfo(
        var mobile: String = "",
        var wechatId: String = ""
)
