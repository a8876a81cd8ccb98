/*
 * Pairs a NoticeDetailInfo with two nullable lists; both lists default to null, not empty, so
 * readers must null-check.
 */
package com.meltatec.framework.models

data class NoticeInfoMode(var obj: NoticeDetailInfo = NoticeDetailInfo(), var other: List<NoticeDetailEmplyee>? = null, var resultlist: List<NoticeDetailDepartment>? = null) {

}
