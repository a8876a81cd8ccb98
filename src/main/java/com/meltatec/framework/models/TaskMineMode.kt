/*
 * Carries one task record with creator, organization, points and assigned-person fields; all are
 * mutable and defaulted, so an empty instance can be built and then filled.
 */
package com.meltatec.framework.models

data class TaskMineMode(
    var id: String = "",
    var createId: String = "",
    var createUserName: String = "",
    var createFullName: String = "",
    var orgName: String = "",
    var taskType: Int = 0,
    var taskName: String = "",
    var endDate: String = "",
    var signupPoints: Int = 0,
    var signupEndDate: String = "",
    var kfType: Int = 0,
    var dzPoints: Int = 0,
    var fbkfPoints: Int = 0,
    var pointsLimit: Int = 0,
    var attnId: String = "",
    var auditId: String = "",
    var flagEmployeeId: String = "",
    var flagName: String = "",
    var attnName: String = "",
    var auditName: String = "",
    var status: Int = 0
)
