/*
 * Bundles one notice detail object with optional employee and department lists, both null by
 * default.
 */
package com.meltatec.framework.models

data class NoticeReviewDetail(
    var obj: NoticeDetailInfo = NoticeDetailInfo(), //返回对象
    var other: List<NoticeDetailEmplyee>? = null, //返回对象集合
    var resultlist:List<NoticeDetailDepartment>? = null //返回集合
)
