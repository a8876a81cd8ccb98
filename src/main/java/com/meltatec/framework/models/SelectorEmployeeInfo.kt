/*
 * An employee on the picker screen, equal to any other entry with the same id.
 */
package com.meltatec.framework.models

/**
 * 选人界面的员工
 */
data class SelectorEmployeeInfo(
        var id: String? = "",
        var name: String? = "",
        var personCode: String? = "",   // 工号
        var depart: SelectorDepartmentInfo? = null
) {
    // 已选列表(只带 id/姓名/工号)与服务器返回的员工(带部门)按 id 比较
    override fun equals(other: Any?): Boolean = other is SelectorEmployeeInfo && other.id == id

    /**
     * Agrees with equals: two null ids both hash to 0 and count as equal.
     */
    override fun hashCode(): Int = id?.hashCode() ?: 0
}
