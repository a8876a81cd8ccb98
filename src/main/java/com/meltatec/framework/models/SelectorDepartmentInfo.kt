package com.meltatec.framework.models

/**
 * 选人界面的部门
 */
data class SelectorDepartmentInfo(
        var id: String? = "",
        var name: String? = ""
)
