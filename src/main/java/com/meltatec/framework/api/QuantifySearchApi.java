/*
 * Builds the filter and paging parameters for one page of the quantified assessment list and
 * requests it from myCreateList. Setters cover the title, the first date range, the status and the
 * paging. getObservable reads the fields when it is called and adds each optional filter only when
 * its guard passes. The locale is fixed to zh-cn, and no progress indicator is shown.
 */
package com.meltatec.framework.api;

import android.text.TextUtils;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 量化考核列表
 */
public class QuantifySearchApi extends StringDataApi {
    private String quantifyName;    //考核标题
    private String dateMin;      //日期筛选起始日期
    private String dateMax;      //日期筛选终止日期
    /**
     * An int field starts at 0, so status 0 is sent unless a negative value is set to drop the
     * filter.
     */
    private int status;              //状态: 负数时不传
    private String type;
    private String attnFullName;    //关注人
    private String auditFullName;   //审核人
    private String secondDateMin;    //第二个日期筛选起始日期
    private String secondDateMax;    //第二个日期筛选终止日期
    private int pageNo;                 // 当前页码
    private int pageSize;              // 每页数据数目

    public void setQuantifyName(String quantifyName) {
        this.quantifyName = quantifyName;
    }

    public void setDateMin(String dateMin) {
        this.dateMin = dateMin;
    }

    public void setDateMax(String dateMax) {
        this.dateMax = dateMax;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public QuantifySearchApi(HttpOnNextListener httpOnNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(httpOnNextListener, rxAppCompatActivity);
        setShowProgress(false);
        setCancel(true);
        setCache(false);
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        Map<String, Object> map = new HashMap<>();
        map.put("actionType", "json");
        map.put("locale", "zh-cn");
        // Each of these conditions is true for any non-null string, so an empty but non-null name
        // is still sent.
        if (quantifyName != null || !TextUtils.isEmpty(quantifyName))
            map.put("entity.quantifyName", quantifyName);
        if (attnFullName != null || !TextUtils.isEmpty(attnFullName))
            map.put("entity.attnFullName", attnFullName);
        if (auditFullName != null || !TextUtils.isEmpty(auditFullName))
            map.put("entity.auditFullName", auditFullName);
        // The first date range is sent under the name quantifyDate only when both ends are
        // present. A range with only one end is dropped.
        if (dateMin != null && dateMax != null) {
            map.put("dateRanges[0].name", "quantifyDate");
            map.put("dateRanges[0].min", dateMin);
            map.put("dateRanges[0].max", dateMax);
        }
        // The second range gets only min and max keys, each checked on its own, and no name key is
        // set for it here.
        if (secondDateMin != null)
            map.put("dateRanges[1].min", secondDateMin);
        if (secondDateMax != null)
            map.put("dateRanges[1].max", secondDateMax);
        if (status >= 0)
            map.put("entity.status", status);
        if (type != null)
            map.put("type", type);
        map.put("pagination.pageNo", pageNo);
        map.put("pagination.pageSize", pageSize);
        return service.myCreateList(map);
    }
}
