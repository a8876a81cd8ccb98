package com.meltatec.framework.models

/**
 * Every field has a default, so instances need no constructor arguments.
 */
data class NoticeListMode(
    var id: String = "", //通知id
    var taskName: String = "", //任务名称
    var remarks: String = "",
    var readPoints: Int = 0, //阅读积分
    var unreadPoints: Int = 0, //未读积分
    var createDate: String = "", //创建日期
    var readCount: Int = 0,
    var startDate: String = "",// 开始日期
    var endDate: String = "",// 结束日期
)
