package com.meltatec.framework.models

/**
 * 我的权益Models
 */
data class PrivilegesInfo(
    var ascore: Int = 0,
    var bscore: Int = 0,
    var opscore: Int = 0
)
