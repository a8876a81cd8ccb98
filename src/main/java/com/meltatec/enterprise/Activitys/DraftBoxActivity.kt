/*
 * Shows the user's drafts in a list with pull-to-refresh and load-more paging, and lets the user
 * delete several drafts at once. Page requests go out through the presenter. Results come back
 * through the callback methods, which merge pages into draftList and refresh the adapter. The page
 * field is shared by the pull handler, onResume and the callbacks: page 1 means the next result
 * replaces the list, and any higher page appends to it. The confirm button switches the adapter
 * into selection mode. A second press asks for confirmation and sends the selected ids for
 * deletion, and a 200 result resets the screen and reloads page one.
 */
package com.meltatec.enterprise.Activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.meltatec.enterprise.CustomViews.ConfirmDialog
import com.meltatec.enterprise.R
import com.meltatec.enterprise.adapters.DraftBoxAdapter
import com.meltatec.framework.callback.DraftCallbacks
import com.meltatec.framework.models.DraftBoxModel
import com.meltatec.framework.models.EventStandardInfo
import com.meltatec.framework.models.PrizeObjectInfo
import com.meltatec.framework.models.ThemeInfo
import com.meltatec.framework.presenter.ThemeCallback
import com.qunyi.utils.ToastUtils
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrDefaultHandler2
import `in`.srain.cube.views.ptr.PtrHandler2
import java.lang.ref.WeakReference

class DraftBoxActivity : BaseActivity(), View.OnClickListener, DraftCallbacks.Callback {

    private lateinit var ivBack: ImageView
    private lateinit var tvCancel: TextView
    private lateinit var tvConfirm: TextView
    /**
     * Passed to the adapter; the code changes it in place and then calls notifyDataSetChanged.
     */
    private var draftList = ArrayList<DraftBoxModel>()
    private lateinit var draftAdapter: DraftBoxAdapter
    private lateinit var mPtrLayout: PtrClassicFrameLayout
    /**
     * Current page, counted from 1; showDrafts clears the list only when this is 1.
     */
    private var page = 1
    private var pageSize = 20
    /**
     * Set while scanning for selected drafts and reset once the delete request is sent.
     */
    private var select = false

    override fun initData() {
        setContentView(R.layout.activity_draft_box)
    }

    @SuppressLint("WrongViewCast")
    override fun initListeners() {
        // Creates the presenter; the presenter field stays null until setPresenter runs, and every
        // presenter!! below throws before that.
        ThemeCallback(this, WeakReference(this))
        ivBack = findViewById(R.id.ivBack)!!
        tvCancel = findViewById(R.id.tvCancel)!!
        tvConfirm = findViewById(R.id.tvConfirm)!!
        ivBack.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
        tvConfirm.setOnClickListener(this)
        draftAdapter = DraftBoxAdapter(draftList, this)
        val listView = findViewById<ListView>(R.id.listView)!!
        val emptyView = findViewById<LinearLayout>(R.id.blank_view)!!
        emptyView.findViewById<TextView>(R.id.blank_content_tv)!!.text =
                resources.getString(R.string.empty_data)
        listView.emptyView = emptyView
        listView.adapter = draftAdapter
        mPtrLayout = findViewById(R.id.rotate_header_grid_view_frame)!!
        mPtrLayout.setPtrHandler(object : PtrHandler2 {
            // can the list load more
            override fun checkCanDoLoadMore(frame: PtrFrameLayout, content: View, footer: View): Boolean {
                // Load more only when the list is scrolled to its bottom and the presenter reports
                // more pages.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, footer) && presenter!!.hasMore()
            }

            // load the next page
            override fun onLoadMoreBegin(frame: PtrFrameLayout) {
                // The page is advanced before the request, so showDrafts appends the answer
                // instead of replacing the list.
                page = page.plus(1)
                presenter!!.requestThemes(page, pageSize)
            }

            // reload from the first page
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Reset to 1 and empty the list up front, so showDrafts treats the answer as a
                // fresh first page.
                page = 1
                draftList.clear()
                draftAdapter.notifyDataSetChanged()
                presenter!!.requestThemes(page, pageSize)
            }

            // can the list be refreshed
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header)
            }

        })
        mPtrLayout.setLastUpdateTimeRelateObject(this)
        mPtrLayout.setResistance(1.7f)
        mPtrLayout.setRatioOfHeaderHeightToRefresh(1.2f)
        mPtrLayout.setDurationToClose(200)
        mPtrLayout.setDurationToCloseHeader(1000)
        // With false, refresh starts on release past 1.2 times the header height, not as soon as
        // that point is reached.
        mPtrLayout.setPullToRefresh(false)
        mPtrLayout.setKeepHeaderWhenRefresh(true)
        // Delayed by 150 ms, so the first page loads through onRefreshBegin with the header shown.
        mPtrLayout.postDelayed({ mPtrLayout.autoRefresh() }, 150)
    }

    override fun onStart2() {

    }

    override fun onResume() {
        super.onResume()
        // Each return to the screen resets to page 1, so the answer replaces the list instead of
        // appending.
        page = 1
        presenter!!.requestThemes(1, pageSize)
    }

    override fun onError2() {

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivBack -> {
                finish()
            }

            R.id.tvCancel -> {
                // Leaves selection mode: restores the Delete label, hides Cancel and shows the
                // back button again.
                draftAdapter.selectMode = false
                tvConfirm.text = resources.getString(R.string.delete)
                tvCancel.visibility = View.GONE
                ivBack.visibility = View.VISIBLE
                draftAdapter.notifyDataSetChanged()
            }

            R.id.tvConfirm -> {
                // The button label acts as the mode flag: the Delete text means enter selection
                // mode, and any other text means confirm the delete.
                if (tvConfirm.text.toString() == resources.getString(R.string.delete)) {
                    tvConfirm.text = resources.getString(R.string.confirm)
                    draftAdapter.selectMode = true
                    tvCancel.visibility = View.VISIBLE
                    ivBack.visibility = View.GONE
                    draftAdapter.notifyDataSetChanged()
                } else {
                    ConfirmDialog(this, R.style.dialog, resources.getString(R.string.confirm_delete_selected_draft), ConfirmDialog.ConfirmListener { dialog, ok ->
                        if (ok) {
                            // Collects each selected id followed by a comma; for example, drafts 3
                            // and 7 give "3,7,".
                            val sb = StringBuffer()
                            for (draft in draftList) {
                                if (draft.isSelect) {
                                    select = true
                                    sb.append(draft.id).append(",")
                                }
                            }
                            // With nothing selected, no request is sent and a toast asks for at
                            // least one draft.
                            if (select) {
                                presenter!!.requestThemesByType(sb.toString())
                                select = false
                            } else {
                                ToastUtils.show(this, resources.getString(R.string.choose_at_least_one_draft), 0)
                            }
                        }
                    }).show()
                }
            }
        }
    }

    override fun showDrafts(userList: List<DraftBoxModel>, i: Int) {
        // Page 1 replaces the current rows; later pages are appended.
        if (page == 1) {
            this.draftList.clear()
        }
        if (userList.size > 0) {
            this.draftList.addAll(userList)
        }
        draftAdapter.notifyDataSetChanged()
        // Ends the header or footer animation started by refresh or load-more.
        mPtrLayout.refreshComplete()
        // The Delete button is hidden when there are no drafts to select.
        if (draftAdapter.count > 0) {
            tvConfirm.visibility = View.VISIBLE
        } else {
            tvConfirm.visibility = View.GONE
        }
    }

    override fun showThemeDetail(personMap: Map<Int, List<PrizeObjectInfo>>?, themeInfo: ThemeInfo?, eventInfoMap: Map<String, EventStandardInfo>?) {
        val intent = Intent(this, AddPrizeBuckleActivity::class.java)
        // themeInfo is encoded with a default Gson, while the two maps use a builder with complex
        // map key serialization; each goes to the next screen as a JSON string extra.
        val ed2 = Gson().toJson(themeInfo).toString()
        val gsonBuilder = GsonBuilder()
        val gson = gsonBuilder.enableComplexMapKeySerialization().create()
        val dose = gson.toJson(personMap)
        val doses = gson.toJson(eventInfoMap)
        intent.putExtra("personMap", dose)
        intent.putExtra("themeinfo", ed2)
        intent.putExtra("eventInfoMap", doses)
        intent.putExtra("isEdits", true)
        intent.putExtra("draftType", "0")
        startActivity(intent)
    }

    override fun showDraftCount(code: Int) {
        // Code 200 counts as a successful delete: the screen leaves selection mode, clears the
        // list and reloads page 1 with a page size of 20.
        if (code == 200) {
            draftAdapter.selectMode = false
            tvConfirm.text = resources.getString(R.string.delete)
            tvCancel.visibility = View.GONE
            ivBack.visibility = View.VISIBLE
            page = 1
            draftList.clear()
            draftAdapter.notifyDataSetChanged()
            presenter!!.requestThemes(1, 20)
            ToastUtils.show(this, resources.getString(R.string.success_delete), 0)
        } else {
            ToastUtils.show(this, resources.getString(R.string.fail_delete), 0)
        }
    }

    /**
     * Assigned only through setPresenter, so it stays null until then.
     */
    private var presenter: ThemeCallback? = null

    override fun setPresenter(draftCallbackTag: DraftCallbacks.Tag?) {
        // The cast throws ClassCastException if the tag is not a ThemeCallback; a null tag leaves
        // presenter null.
        presenter = draftCallbackTag as ThemeCallback?
    }

    /**
     * Forwards one draft id to requestDrafts, and throws if presenter is still null.
     */
    fun deleteDraft(id: String) {
        presenter!!.requestDrafts(id)
    }
}
