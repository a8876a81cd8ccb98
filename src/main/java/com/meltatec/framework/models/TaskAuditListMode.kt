/*
 * Carries one audit-list task: ids, creator, attention and audit employees, read and unread point
 * counts, and dates held as strings.
 */
package com.meltatec.framework.models

/**
 * All nineteen properties have defaults, so a no-argument constructor exists.
 */
data class TaskAuditListMode (
    var id: String = "", //任务id
    var taskType: Int = 0, //任务类型
    var createFullName: String = "", //创建人
    var taskName: String = "", //任务
    var readPoints: Int = 0, //已读点数
    var unreadPoints: Int = 0, //未读点数
    var endDate: String = "", //截止时间
    var createDate: String = "", //创建时间
    var attnEmployeeId: String = "", //任务关注人id
    var auditEmployeeId: String = "", //审核人id
    var attnFullName: String = "", //任务关注人名称
    var auditFullName: String = "", //审核人名称
    var status:Int= 0,
    var operate :Int= 0,
    var signupEndDate: String = "",
    var signupPoints:Int = 0,
    var kfType :Int= 0,
    var dzPoints :Int= 0,
    var pointsLimit :Int= 0
)
