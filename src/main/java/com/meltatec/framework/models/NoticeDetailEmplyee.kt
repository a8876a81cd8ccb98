/*
 * Has the same id and name shape as NoticeDetailDepartment but is a distinct type.
 */
package com.meltatec.framework.models

data class NoticeDetailEmplyee(var id: String = "", var name: String = "") {

}
