package com.meltatec.framework.models

/**
 * 一次签到记录
 */
data class SignDate(
        var signDate: String = ""   // yyyy-MM-dd HH:mm:ss
)
