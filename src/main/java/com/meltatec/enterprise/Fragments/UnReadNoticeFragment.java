/*
 * Same list as ReadNoticeFragment, but it requests unread notices with checkFlag "0" and opens
 * details with tag 3.
 */
package com.meltatec.enterprise.Fragments;

/**
 * 未读公告：打开详情页即标记为已读
 */
public class UnReadNoticeFragment extends ReadNoticeFragment {

    public UnReadNoticeFragment() {
        checkFlag = "0";
        detailTag = 3;
    }
}
