/*
 * Shows the user's push messages in a bottom-anchored list, loads them page by page from a
 * PushMessagePresenter, and opens a detail screen when one is tapped. initViews builds the list
 * and the pull-to-refresh frame, creates the presenter and requests page 1. Results come back
 * through showPushMessages, which reverses each page and inserts it at the top of the list.
 * Pulling down requests the next page. Pulling up clears the list and reloads page 1. The
 * presenter is released in onDestroy.
 */
package com.meltatec.enterprise.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltatec.enterprise.Activitys.NoticeDetailActivity;
import com.meltatec.enterprise.Activitys.NoticeReviewActivity;
import com.meltatec.enterprise.Activitys.PrizeBuckleDetailsActivity;
import com.meltatec.enterprise.Activitys.TaskDetailActivity;
import com.meltatec.enterprise.Activitys.WebViewActivity;
import com.meltatec.enterprise.CustomViews.EmptyRecyclerView;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.MessageAdapter;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseViewHolder;
import com.meltatec.enterprise.adapters.RecyclerViewNoBugLinearLayoutManager;
import com.meltatec.framework.callback.PushMessageCallbacks;
import com.meltatec.framework.models.PushMessage;
import com.meltatec.framework.presenter.PushMessagePresenter;
import com.qunyi.utils.Logger;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrHandler2;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 消息列表
 */
public class FragmentPushMessage extends BaseFragment implements PushMessageCallbacks.Callback {
    private Context context;

    private EmptyRecyclerView messageList;

    private RxAppCompatActivity activity;

    private LinearLayout blankView;

    private PushMessagePresenter messagePresenter;

    private RecyclerViewNoBugLinearLayoutManager layoutManager;

    private MessageAdapter messageAdapter;

    /**
     * Backing list handed to MessageAdapter, and click positions index into it. Every change here
     * is followed by a notify call on the adapter. Pages are prepended, so index 0 holds the most
     * recently loaded page.
     */
    private LinkedList<PushMessage> messages = new LinkedList<>();

    /**
     * 1-based page number sent to the presenter. Pull-down increments it and pull-up resets it to
     * 1.
     */
    private int pageIndex = 1;

    private int pageSize = 10;

    private PtrClassicFrameLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across view re-creation, so the layout is inflated only the first time
        // and the same view tree is returned afterwards.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_message, container, false);
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an RxAppCompatActivity. It is later wrapped in a WeakReference for the
        // presenter.
        this.activity = (RxAppCompatActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used to build the layout manager and to launch detail activities from item clicks.
        this.context = context;
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void initViews(View view) {
        messageList = (EmptyRecyclerView) rootView.findViewById(R.id.listView);
        layoutManager = new RecyclerViewNoBugLinearLayoutManager(context);
        // Items fill from the bottom of the screen, so a short list sits at the bottom and
        // prepended pages appear above it.
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        messageList.setHasFixedSize(true);
        messageAdapter = new MessageAdapter(getActivity(), messages);
        messageList.setAdapter(messageAdapter);
        messageAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logger.log("position------->" + position);
                // Ignores a click whose position no longer exists, for example after a pull-up has
                // cleared the list.
                if (position < messages.size()) {
                    PushMessage message = messages.get(position);
                    String payload = message.getMsgPayload();
                    // The message type picks the target screen and the tag or tab extra it
                    // receives. The payload goes in as the id, except for type 27, which sends no
                    // payload. Types not listed here do nothing on click.
                    switch (message.getMsgType()) {
                        case 0:
                        case 1:
                            Intent intent0 = new Intent(context, PrizeBuckleDetailsActivity.class);
                            intent0.putExtra("tag", 0);
                            intent0.putExtra("id", payload);
                            context.startActivity(intent0);
                            break;
                        case 2:
                        case 3:
                        case 18:
                            Intent intent = new Intent(context, PrizeBuckleDetailsActivity.class);
                            intent.putExtra("tag", 1);
                            intent.putExtra("id", payload);
                            context.startActivity(intent);
                            break;
                        case 4:
                            Intent intent1 = new Intent(context, PrizeBuckleDetailsActivity.class);
                            intent1.putExtra("id", payload);
                            intent1.putExtra("tag", 2);
                            context.startActivity(intent1);
                            break;
                        case 5:
                            Intent intent2 = new Intent(context, TaskDetailActivity.class);
                            intent2.putExtra("tab", 3);
                            intent2.putExtra("taskId", payload);
                            context.startActivity(intent2);
                            break;
                        case 6:
                        case 7:
                            Intent intent4 = new Intent(context, TaskDetailActivity.class);
                            intent4.putExtra("tab", 7);
                            intent4.putExtra("taskId", payload);
                            context.startActivity(intent4);
                            break;
                        case 8:
                        case 9:
                            Intent intent6 = new Intent(context, TaskDetailActivity.class);
                            intent6.putExtra("tab", 6);
                            intent6.putExtra("taskId", payload);
                            context.startActivity(intent6);
                            break;
                        case 10:
                            Intent intent8 = new Intent(context, NoticeDetailActivity.class);
                            intent8.putExtra("tag", 2);
                            intent8.putExtra("id", payload);
                            context.startActivity(intent8);
                            break;
                        case 11:
                        case 12:
                            Intent intent9 = new Intent(context, NoticeReviewActivity.class);
                            intent9.putExtra("tag"
                                    , 1);
                            intent9.putExtra("id", payload);
                            context.startActivity(intent9);
                            break;
                        case 13:
                            Intent intent11 = new Intent(context, NoticeDetailActivity.class);
                            intent11.putExtra("tag", 3);
                            intent11.putExtra("id", payload);
                            context.startActivity(intent11);
                            break;
                        case 14:
                            Intent intent12 = new Intent(context, TaskDetailActivity.class);
                            intent12.putExtra("tab", 2);
                            intent12.putExtra("taskId", payload);
                            context.startActivity(intent12);
                            break;
                        case 27:
                            Intent intent13 = new Intent(context, WebViewActivity.class);
                            intent13.putExtra("urlType", "1");
                            context.startActivity(intent13);
                            break;
                        case 28:
                            Intent intent14 = new Intent(context, WebViewActivity.class);
                            intent14.putExtra("urlType", "2");
                            // Only the part before the first '?' is passed, so a payload of
                            // "page?id=5" becomes "page". With no '?' the whole payload is sent.
                            intent14.putExtra("baseUrl", payload.indexOf("?") >= 0 ? payload.substring(0, payload.indexOf("?")) : payload);
                            context.startActivity(intent14);
                            break;
                    }
                }

            }
        });

        blankView = (LinearLayout) rootView.findViewById(R.id.blank_view);
        TextView blankContentView = (TextView) blankView.findViewById(R.id.blank_content_tv);
        blankContentView.setText(R.string.no_message);
        // The blank view replaces the list whenever the adapter is empty, including right after a
        // pull-up clears it.
        messageList.setEmptyView(blankView);

        initPullRefresh(view);
        // the presenter registers itself through setPresenter
        new PushMessagePresenter(new WeakReference<>(activity), this);
        // Uses the messagePresenter field that the constructor call above filled in, so the first
        // page is requested as soon as the views exist.
        messagePresenter.requestPushMessages(pageIndex, pageSize);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setPresenter(PushMessageCallbacks.Tag tag) {
        // The cast assumes the tag handed over is a PushMessagePresenter.
        messagePresenter = (PushMessagePresenter) tag;
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onError2() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stays null if initViews never ran.
        if (messagePresenter != null) {
            messagePresenter.release();
        }
    }

    public void stopRefresh() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void showPushMessages(List<PushMessage> messages) {
        int oldSize = this.messages.size(); //老数据列表总个数
        int okSize = 0; //新加载成功条数
        // A null or empty result leaves the list untouched but still reaches refreshComplete, so
        // the loading indicator closes.
        if (null != messages && messages.size() > 0) {
            okSize = messages.size();
            for (int i = 0; i < okSize; i++) {
                PushMessage pushMessage = messages.get(i);
                // Line breaks in each message's text are turned into <br/> tags before display.
                pushMessage.setMsgText(pushMessage.getMsgText().replaceAll("\n", "<br/>"));
            }
            // The page is reversed before being prepended. Within the list, each page therefore
            // appears in the reverse of its received order, and later pages land above earlier
            // ones.
            Collections.reverse(messages);
            if (this.messages.size() == 0) {
                this.messages.addAll(messages);
            } else {
                this.messages.addAll(0, messages);
            }
            // A first load redraws everything. Later loads report okSize rows inserted at index 0
            // and scroll so the previous top row stays in view. Example: with 10 rows shown and 10
            // new ones, the old top row moves to index 10, and scrollToNewMessages(…, 10) puts it
            // at the top of the screen.
            if (oldSize == 0) {
                messageAdapter.notifyDataSetChanged();
            } else {
                messageAdapter.notifyItemRangeInserted(0, okSize);
                FragmentPushMessage.this.scrollToNewMessages(layoutManager, okSize);
            }
        }

        refreshLayout.refreshComplete();
    }

    //  移动到加载的新消息位置
    public static void scrollToNewMessages(LinearLayoutManager linearLayoutManager, int successSize) {
        // Offset 0 aligns the given position with the top edge. Stack-from-end is set again so the
        // list stays anchored to the bottom.
        linearLayoutManager.scrollToPositionWithOffset(successSize, 0);
        linearLayoutManager.setStackFromEnd(true);
    }

    private void initPullRefresh(View view) {
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        refreshLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Pull-up is allowed only when messageList cannot scroll any further down.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, messageList, header);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Pull-up starts over. The page index returns to 1, and the list is emptied and
                // redrawn before the request so stale rows are not shown while loading.
                pageIndex = 1;
                messages.clear();
                messageAdapter.notifyDataSetChanged();
                messagePresenter.requestPushMessages(pageIndex, pageSize);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-down asks for the next page, and showPushMessages prepends its results.
                pageIndex++;
                messagePresenter.requestPushMessages(pageIndex, pageSize);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View footer) {
                // Pull-down is allowed only at the top of the list and only while the presenter
                // reports more pages.
                return PtrDefaultHandler2.checkContentCanBePulledDown(frame, messageList, footer) && messagePresenter.hasMore();
            }
        });

        refreshLayout.setLastUpdateTimeRelateObject(this);
        // A resistance of 1.7 makes the header move less than the finger. A ratio of 1.2 means the
        // header must be pulled to 1.2 times its height to trigger.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        // Close durations are in milliseconds.
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, loading starts when the finger is released past the threshold
        // rather than as soon as the threshold is reached. The header then stays visible while
        // loading.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
    }
}
