/*
 * Groups a task's detail object with optional employee and department lists.
 */
package com.meltatec.framework.models

data class TaskDetailMode(
    var obj: NoticeDetailInfo = NoticeDetailInfo(),
    var other : List<NoticeDetailEmplyee>? = null,
    var resultlist: List<NoticeDetailDepartment>? = null
)
