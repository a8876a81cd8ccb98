/*
 * Carries one task's signup points, deadlines, score line, employee ids, names and status as
 * mutable properties, with no logic of its own.
 */
package com.meltatec.framework.models

/**
 * Every parameter defaults to an empty string or zero, so a no-argument instance exists, and dates
 * stay unparsed strings.
 */
data class TaskMinePostedMode(
    var id: String = "",
    var taskType: Int = 0,
    var taskName: String = "",
    var endDate: String = "",
    /**
     * 报名积分
     */
    var signupPoints: Int = 0,
    /**
     * 报名截止时间
     */
    var signupEndDate: String = "",
    var kfType: Int = 0,
    var dzPoints: Int = 0,
    var fbkfPoints: Int = 0,
    /**
     * 分数线
     */
    var pointsLimit: Int = 0,
    var attnEmployeeId: String = "",
    var auditEmployeeId: String = "",
    /**
     * 标记人
     */
    var flagEmployeeId: String = "",
    var flagName: String = "",
    var attnFullName: String = "",
    var auditFullName: String = "",
    var status: Int = 0
)
