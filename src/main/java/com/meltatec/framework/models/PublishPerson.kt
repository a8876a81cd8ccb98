package com.meltatec.framework.models

// 可发布员工
data class PublishPerson(
        var id: String = "",
        var fullName: String = "",
        var empNum: String = ""
)
