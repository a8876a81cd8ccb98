/*
 * Groups three nested records; each defaults to its own new instance when omitted.
 */
package com.meltatec.framework.models

data class OtherIntegral(
        var intDafDuty: IntDafDuty = IntDafDuty(),
        var intDafScore: IntDafScore = IntDafScore(),
        var userMonthRank: MonthIntegralInfo = MonthIntegralInfo()
)
