/*
 * Holds an id and a name, both empty by default, and is compared by value.
 */
package com.meltatec.framework.models

data class NoticeDetailDepartment(var id: String = "", var name: String = "") {

}
