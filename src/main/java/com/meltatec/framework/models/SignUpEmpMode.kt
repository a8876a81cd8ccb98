package com.meltatec.framework.models

/**
 * 任务的一位报名人员
 */
data class SignUpEmpMode(
        var id: String = "",
        var empId: String = "",
        var empName: String = "",
        var empNum: String = "",
        var empDepName: String? = null,
        var createTime: String = "",    // 报名时间
        var remarks: String? = null     // 报名理由
)
