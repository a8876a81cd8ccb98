/*
 * One row in an event's person list, with its a, b and op scores and a count. The key ties the row
 * to its NewEventInfo. Java sees aScoreType through isaScoreType and setaScoreType, and bScoreType
 * in the same way.
 */
package com.meltatec.framework.models

/**
 * 新增奖扣时某事件中的一位人员及其分值; isHeader 的一行是统一录入分值的表头
 */
data class PrizePerson(
        var id: String? = "",                  // 员工 id
        var recordId: String? = "",            // 已保存记录的 id(编辑时)
        var employeeName: String? = "",
        var empNum: String? = "",
        var key: Int = 0,                      // 所属事件的 key
        var ascore: Int = 0,
        var bscore: Int = 0,
        var opscore: Int = 0,
        var optype: Int = 0,                   // 产值类型 0/2 虚 1 实 3 增
        var num: Int = 1,                      // 次数
        @get:JvmName("isaScoreType") @set:JvmName("setaScoreType")
        var aScoreType: Boolean = true,        // true 奖 false 扣
        @get:JvmName("isbScoreType") @set:JvmName("setbScoreType")
        var bScoreType: Boolean = true,
        var isHeader: Boolean = false,
        var isQuick: Boolean = false,
        var isEventCount: Boolean = false
) {
    // 同一员工(表头行与人员行分开)视为同一人, 用于列表的 contains/remove
    override fun equals(other: Any?): Boolean =
            other is PrizePerson && other.id == id && other.isHeader == isHeader

    /**
     * Agrees with equals. For example, id "7" hashes to "7".hashCode() * 31 + 1 as a header row
     * and to "7".hashCode() * 31 as a person row. Changing id or isHeader while the row sits in a
     * HashSet strands it there.
     */
    override fun hashCode(): Int = (id?.hashCode() ?: 0) * 31 + if (isHeader) 1 else 0
}
