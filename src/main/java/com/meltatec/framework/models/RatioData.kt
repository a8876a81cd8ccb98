/*
 * Mutable record whose numeric fields default to zero, with cutScale defaulting to "0%" text.
 */
package com.meltatec.framework.models

data class RatioData(
    var awardBscore: Float = 0f,
    var awardCutPoint: Int = 0,
    var cutBscore: Float = 0f,
    var cutScale: String = "0%",
    var expCutScore: Float = 0f
)
