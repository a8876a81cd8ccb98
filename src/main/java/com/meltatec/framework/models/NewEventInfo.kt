/*
 * Mutable model of one event while a reward or deduction is being entered: its type and norm, the
 * allowed a, b and op score ranges, the flags that drive the form, and the candidate and chosen
 * first and final auditors. The JvmName annotations give Java callers getIsPrize and setIsPrize
 * for the int isPrize. Without them the names would be the default isPrize and setPrize, and that
 * setter would overload the boolean prize's setPrize.
 */
package com.meltatec.framework.models

/**
 * 新增奖扣时的一个事件(及其分值范围、审核人)
 */
data class NewEventInfo(
        var key: Int = 0,                      // 事件序号, 也是 AddEventManager 中的索引
        var lableNum: Int = 0,                 // 列表中的显示序号
        var eventId: String? = "",
        var eventName: String? = "",
        var eventPath: String? = "",           // 类型>标准
        var descr: String? = "",
        var remarks: String? = "",
        var normId: String? = "",
        var normName: String? = "",
        var typeId: String? = "",
        var typeName: String? = "",
        var ascoreMin: Int = 0,
        var ascoreMax: Int = 0,
        var bscoreMin: Int = 0,
        var bscoreMax: Int = 0,
        var opscoreMin: Int = 0,
        var opscoreMax: Int = 0,
        var iscount: Boolean = false,          // 按次数计分
        @get:JvmName("getIsPrize") @set:JvmName("setIsPrize")
        var isPrize: Int = 0,                  // 是否有奖品 0/1 (提交用)
        var prize: Boolean = false,            // 是否有奖品 (显示用)
        var flag: Boolean = false,             // true 临时事件 false 标准事件
        var audit: Boolean = false,            // 是否需要指定审核人
        var isAttenLock: Boolean = false,      // 初审人不可更改
        var isAuditLock: Boolean = false,      // 终审人不可更改
        var attenorList: List<AuditorsList> = ArrayList(),
        var auditorList: List<AuditorsList> = ArrayList(),
        var selectedAttenor: AuditorsList? = null,
        var selectedAuditor: AuditorsList? = null,
        var personNum: Int = 0,
        var quick: Boolean = false,            // 快速录入(统一分值)
        var isIncludeMe: Boolean = false,
        var isOverproof: Boolean = false,      // 有人分值超出范围
        var isExpanded: Boolean = true         // 是否展开人员
) {
    // 事件在录入过程中不断修改, 又作为 HashMap 的 key, 所以按对象本身比较
    override fun equals(other: Any?): Boolean = this === other

    // Matches the identity equals, so a copy() of an event is a different key even when its fields
    // are equal. The data class still builds toString and the componentN functions from the
    // fields.
    override fun hashCode(): Int = System.identityHashCode(this)
}
