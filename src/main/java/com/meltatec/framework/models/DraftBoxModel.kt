package com.meltatec.framework.models

/**
 * 草稿箱中的一条奖扣草稿(列表行), Java 适配器直接读写字段
 */
data class DraftBoxModel(
        @JvmField var id: String? = "",                          // 量化单 id
        @JvmField var quantifyName: String? = "",                // 主题名称
        @JvmField var quantifyDate: String? = "",                // 奖扣日期
        @JvmField var attnFullName: String? = "",                // 初审人
        @JvmField var auditFullName: String? = "",               // 终审人
        @JvmField var integralQuantifyInfo: QuantifyInfo? = null, // 分值汇总
        @JvmField var isSelect: Boolean = false                  // 本地: 删除模式下是否选中
)
