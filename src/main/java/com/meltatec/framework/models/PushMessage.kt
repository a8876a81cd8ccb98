package com.meltatec.framework.models

// 推送消息
data class PushMessage(
        var id: String = "",
        var title: String = "",
        var msgText: String = "",
        var msgType: Int,
        var createTime: String = "",
        var msgPayload: String = ""
)
