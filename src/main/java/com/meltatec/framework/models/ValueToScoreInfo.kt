/*
 * Holds ten mutable Int values in three groups (opGen, opReal and opVirtual, each with Scale and
 * ToBscore variants) plus opTobscore, all defaulting to zero.
 */
package com.meltatec.framework.models

data class ValueToScoreInfo (
        var opGen: Int = 0,
        var opGenScale: Int = 0,
        var opGenToBscore: Int = 0,
        var opReal: Int = 0,
        var opRealScale: Int = 0,
        var opRealToBscore: Int = 0,
        var opTobscore: Int = 0,
        var opVirtual: Int = 0,
        var opVirtualScale: Int = 0,
        var opVirtualToBscore: Int = 0
)
