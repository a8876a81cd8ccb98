/*
 * Holds one notice review entry: task name, creator, attnFullName and auditFullName, read and
 * unread points, dates, status and operate text.
 */
package com.meltatec.framework.models

/**
 * Every field defaults to empty or zero, so a bare constructor call is valid.
 */
data class NoticeReviewList(
    var createFullName: String = "", //创建人
    var taskName: String = "",//任务名称
    var readPoints: Int = 0,//阅读积分
    var unreadPoints: Int = 0, //未阅读积分
    var endDate: String = "", //结束日期
    var createDate: String = "", //创建日期
    var attnFullName: String = "",
    var auditFullName: String = "",
    var id: String = "", // ID
    var status: String = "", // 状态
    var operate: String = ""
)
