package com.meltatec.framework.models

// 系统公告
data class SystemNoticeModel(
        var id: String = "",
        var mark: String = "",
        var noticeStatus: String = "",
        var noticeTitle: String = "",
        var noticeContent: String = ""
)
