package com.meltatec.framework.models

// 可发布部门
data class PublishDepartment(
        var organizationId: String = "",
        var organizationName: String = "",
        var isPush: String ?= "1"
)
