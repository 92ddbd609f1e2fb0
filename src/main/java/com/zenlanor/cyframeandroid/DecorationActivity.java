/*
 * Shows a list of decoration entries. The title bar has a working back button only. initView
 * creates the database service and attaches the adapter to the list view. initData then reads the
 * rows through that service and passes them to the adapter, so it relies on initView having run
 * first.
 */
package com.zenlanor.cyframeandroid;

import android.view.View;
import android.widget.ListView;

import com.zenlanor.cyframeandroid.adapter.DecorationAdapter;
import com.zenlanor.cyframeandroid.service.COCService;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.cr.R;

import java.util.List;
import java.util.Map;

// 装饰
public class DecorationActivity extends BaseActivity {

    private ListView decoLv;
    private DecorationAdapter myAdapter = null;
    private COCService service;

    @Override
    protected void settingInfo() {
        titleName = mResources.getString(R.string.deco_title);
        CYouTitlePlus title = new CYouTitlePlus(this);
        // The search icon is assigned but the view is made invisible; of the four title callbacks
        // only the left one has a body.
        title.titleRightIv.setBackgroundResource(R.drawable.icon_search_selector);
        title.titleRightIv.setVisibility(View.INVISIBLE);
        title.rightIv.setVisibility(View.INVISIBLE);
        title.titleTv.setText(titleName);
        title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

            @Override
            public void setRightClick(View v) {

            }

            @Override
            public void setMidClick(View v) {

            }

            @Override
            public void setLeftClick(View v) {
                mContext.finish();
            }

            @Override
            public void setMidRightClick(View v) {

            }
        });
        setCustomTitleView(title);
    }

    @Override
    protected void initView() {
        service = new COCService(mApp.getDBInstance());
        setCyouContentView(R.layout.activity_decorationlist);
        decoLv = (ListView) contentLayout.findViewById(R.id.decoLv);
        myAdapter = new DecorationAdapter(mContext);
        decoLv.setAdapter(myAdapter);

    }

    @Override
    protected void initData() {
        // The network callback is empty, so the rows shown come only from this database read.
        List<Map<String, Object>> data = service.getDecorationList();
        myAdapter.setList(data);

    }

    @Override
    protected void onNetSuccess(String jsonStr) {

    }
}
