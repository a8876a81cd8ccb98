/*
 * Reuses FragmentTaskMineRespon's task list, changing only detailTab to 5 in the constructor and
 * sending each page request to the presenter's requestMine with the same arguments it receives.
 */
package com.meltatec.enterprise.Fragments;

import com.meltatec.framework.presenter.MineTaskListPresenter;

/**
 * 我参与的任务：与我负责的任务同一页面，列表取 requestMine，详情页 tab 5
 */
public class FragmentTaskMineJoin extends FragmentTaskMineRespon {

    public FragmentTaskMineJoin() {
        detailTab = 5;
    }

    @Override
    protected void requestTasks(MineTaskListPresenter presenter, int pageIndex, int pageSize, String taskType,
                                String status, String startDate, String endDate) {
        presenter.requestMine(pageIndex, pageSize, taskType, status, startDate, endDate);
    }
}
