/*
 * Holds monthly score and cut figures, all zero by default; cutScale is kept as text.
 */
package com.meltatec.framework.models

data class MonthCheckStatisticsInfo(
    var expCutScore: Double = 0.0, // 0.0
    var awardBscore: Double = 0.0, // 0.0
    var cutBscore: Double = 0.0, // 0.0
    var awardCutPoint: Double = 0.0,
    var cutScale: String = "" // 0
)
