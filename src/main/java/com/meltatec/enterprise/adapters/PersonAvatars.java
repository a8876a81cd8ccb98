/*
 * Supplies one shared configuration for round text avatars: default typeface, font size 30, bold.
 */
package com.meltatec.enterprise.adapters;

import android.graphics.Typeface;

/**
 * 人员列表的头像：粗体 30 号字的圆形文字图片
 */
final class PersonAvatars {

    private PersonAvatars() {
    }

    /**
     * Each call starts a fresh builder, so settings are the same everywhere and callers cannot
     * change one another's configuration.
     */
    static com.amulyakhare.textdrawable.TextDrawable.IBuilder roundBuilder() {
        return com.amulyakhare.textdrawable.TextDrawable.builder()
                .beginConfig()
                .useFont(Typeface.DEFAULT)
                .fontSize(30)
                .bold()
                .endConfig()
                .round();
    }
}
