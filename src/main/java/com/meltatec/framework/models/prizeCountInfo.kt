/*
 * Groups Int reward, opscore and empCount totals with companyId, quantifyId and a Long
 * quantifyDate, all defaulting to zero or empty.
 */
package com.meltatec.framework.models

data class prizeCountInfo (
        var ascoreReward: Int = 0,
        var bscoreReward: Int = 0,
        var companyId: Int = 0,
        var empCount: Int = 0,
        var opscoreGen: Int = 0,
        var opscoreReal: Int = 0,
        var opscoreVirtual: Int = 0,
        var quantifyDate: Long = 0,
        var quantifyId: String = ""
)
