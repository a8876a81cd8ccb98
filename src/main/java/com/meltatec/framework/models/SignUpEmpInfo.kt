package com.meltatec.framework.models

/**
 * 任务报名人员分页
 */
data class SignUpEmpInfo(
        var total: Int = 0,
        var empList: List<SignUpEmpMode>? = null
)
