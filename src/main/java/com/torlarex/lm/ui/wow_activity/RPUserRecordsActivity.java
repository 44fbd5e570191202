/*
 * Shows the user's character check records. initView binds the list and hides the empty-state
 * text, then initData posts RPUserRecordsApi for page 0 with 50 items. It either hands the
 * returned list to the adapter or shows the empty-state text.
 */
package com.torlarex.lm.ui.wow_activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.torlarex.lm.R;
import com.torlarex.lm.http.api.RPUserRecordsApi;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.HttpRequest;
import app.base.BaseActivity;
import shared.app.core.ui.adapter.RPUserRecordAdapter;

public class RPUserRecordsActivity extends BaseActivity {

    private RecyclerView recordRecycler;
    private RPUserRecordAdapter recordAdapter;
    private AppCompatTextView noDataText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rpuser_records;
    }

    @Override
    public void initData() {
        // Loading starts from the data-init hook, which relies on the views set up in initView being
        // ready.
        loadRecords();
    }

    @Override
    public void initView() {
        recordRecycler = findViewById(R.id.Rv_rpa_records);
        recordAdapter = new RPUserRecordAdapter(this);
        noDataText = findViewById(R.id.Atv_rpa_noData);
        noDataText.setVisibility(View.GONE);
        recordRecycler.setAdapter(recordAdapter);
    }

    /*
     * 请求人物检查记录，无数据时显示提示
     * */
    public void loadRecords() {
        // Only this one request is made, so at most the first 50 records appear.
        EasyHttp.post(this)
                .api(new RPUserRecordsApi()
                        .setPage(0)
                        .setPageSize(50))
                .request(new HttpCallback<RPUserRecordsApi.Data>(this) {
                    @Override
                    public void onSucceed(RPUserRecordsApi.Data bean) {
                        // A non-empty list hides the placeholder and replaces the adapter data. An
                        // empty list shows the placeholder and leaves the adapter unchanged.
                        if (!bean.getList().isEmpty()) {
                            noDataText.setVisibility(View.GONE);
                            recordAdapter.setData(bean.getList());
                        } else {
                            noDataText.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
