/*
 * Holds one task's listing fields as mutable defaults; dates stay unparsed strings.
 */
package com.meltatec.framework.models

data class TaskHallMode(
    var id: String = "",
    var taskName: String = "",
    var remarks: String = "",
    var signupCount: Int = 0,
    var signupPoints: Int = 0,
    var signupEndDate: String = ""
)
