package com.meltatec.framework.models

/**
 * 用户详细信息
 */
data class PersonalInfo(
    var name: String = "",
    var gender: String = "",
    var personCode: String = "",
    var addDate: String = "",
    var cellNumber //员工联系方式
            : String = "",
    var email //员工邮箱
            : String = "",
    var departmentName //所属部门
            : String = "",
    var depart: departInfo = departInfo()
)
