/*
 * Mutable holder for one person's timed task state, with month, week and day parts nested inside
 * it. Every field has a default, so an empty instance can be built with no arguments.
 */
package com.meltatec.framework.models

/**
 * Only weekList can be null. Month and day each start as a fresh default instance.
 */
data class PersonTimeTask(
    var onePointCycle: String = "",
    var pointTarget: Int = 0,
    var totalPreCut: Double = 0.0,
    var undownDayPiontCut: Double = 0.0,
    var settlement: Boolean = false,
    var undoneDay: Int = 0,
    /**
     * 月
     */
    var month: MonthPersonTime = MonthPersonTime(),
    var weekList: List<WeekAwardInfo>? = null,
    var day: DayPersonTime = DayPersonTime()
)
