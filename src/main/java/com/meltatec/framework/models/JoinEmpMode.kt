/*
 * Mutable record of six String fields, each defaulting to an empty string.
 */
package com.meltatec.framework.models

data class JoinEmpMode(
    var empName: String = "",
    var empDepName: String = "",
    var empNum: String = "",
    var flag: String = "",
    var empId: String = "",
    var id: String = ""
)
