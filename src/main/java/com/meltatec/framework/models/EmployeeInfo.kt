package com.meltatec.framework.models

/**
 *用途说明 员工信息
 */

data class EmployeeInfo(
        var empNum : String = "", // 工号
        var fullName : String = "", // 姓名
        var id : String = "", // id
        var operateTime : Long = 0 // 操作时间
)
