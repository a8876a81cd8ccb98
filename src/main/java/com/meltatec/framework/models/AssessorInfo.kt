/*
 * Mutable record for one assessor. Most fields are nullable but start non-null, so callers may
 * still see null if one is set; operate, checkOpinion and createPoints can never be null.
 */
package com.meltatec.framework.models

data class AssessorInfo(
        var auditBscore: Int? = 0,
        var empNum: String? = "",
        var fullName: String? = "",
        var id: String? = "",
        var operateTime: Long? = 0,
        var opinion: String? = "",
        var operate: Int = 0,
        var checkOpinion: String = "",
        var lastEditDate: Long? = 0,
        var createPoints: Int = 0
)
