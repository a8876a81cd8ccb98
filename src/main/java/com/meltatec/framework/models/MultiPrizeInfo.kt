/*
 * Mutable pair of strings, both empty by default, so no constructor arguments are needed.
 */
package com.meltatec.framework.models

data class MultiPrizeInfo( var attnOpinion: String = "", var quantifyId: String = "")
