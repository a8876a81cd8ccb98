/*
 * Holds four Double amounts and a settlement flag, defaulting to zero and false, so no-argument
 * construction works.
 */
package com.meltatec.framework.models

data class ScaleTask(var scaleTarget:Double = 0.0,
                        var scaleReal:Double= 0.0,
                        var preCut:Double =0.0,
                        var realCut:Double = 0.0,
                        var settlement:Boolean = false)
