package com.meltatec.framework.models

//保存报名任务员工 包括关注点赞任务
data class TaskHallEmpInfo(
    var id: String = "",
    var empId: String = "",
    var empNum: String = "",
    var empName: String = "",
    var flag :String = "",
    var isSignup :String = ""
)
