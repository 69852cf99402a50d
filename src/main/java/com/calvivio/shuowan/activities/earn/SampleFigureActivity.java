/*
 * Shows sample pictures for one game in a ViewPager. The game id comes from the GAME_ID intent
 * extra and is sent to ProtocolSampleFigure in loadData. A non-empty result replaces the figures
 * list, which the adapter shares, and the adapter is then notified. The adapter reports the
 * visible page back through a callback into currentPosition, and releaseViews drops the pager,
 * list, adapter and request.
 */
package com.calvivio.shuowan.activities.earn;

import android.support.v4.view.ViewPager;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseFragmentTitleActivity;
import com.calvivio.shuowan.adapter.SampleFigureAdapter;
import com.calvivio.shuowan.bean.SampleFigureBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolSampleFigure;
import com.calvivio.shuowan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 示例图界面
 */

public class SampleFigureActivity extends BaseFragmentTitleActivity {

    public static final String GAME_ID = "game_id";

    private ViewPager viewPager;
    /**
     * The adapter callback in initViews updates this, and releaseViews resets it to 0.
     */
    private int currentPosition = 0;
    private List<SampleFigureBean> figures = new ArrayList<>();
    private SampleFigureAdapter adapter;
    private ProtocolSampleFigure figureProtocol;
    private String gameId;


    @Override
    protected void releaseViews() {
        super.releaseViews();
        // The adapter is detached from the pager before the references are dropped, so the pager
        // no longer holds the adapter or its list.
        if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager = null;
        }
        if (figures != null) {
            figures.clear();
            figures = null;
        }

        adapter = null;
        currentPosition = 0;

        figureProtocol = null;
    }

    @Override
    protected void onTitleBound() {
        setTitle("示例图");

    }

    @Override
    public String getContentId() {
        return gameId;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_sample_figure;
    }

    @Override
    public void initViews() {
        super.initViews();
        // If the extra is missing this is null; the same value is sent with the request and
        // returned by getContentId.
        gameId = getIntent().getStringExtra(GAME_ID);
        viewPager = (ViewPager) findViewById(R.id.activity_sample_figure_detail);
        adapter = new SampleFigureAdapter(this, figures, new SampleFigureAdapter.IGetCurrentPosition() {
            @Override
            public void getCurrentPositon(int position) {
                currentPosition = position;
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    public void loadData() {
        super.loadData();
        figureProtocol = new ProtocolSampleFigure(this, gameId, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (SampleFigureActivity.this != null && !SampleFigureActivity.this.isFinishing()) {
                    ToastUtils.showShortToast(SampleFigureActivity.this, errorMsg);
                }
            }

            @Override
            public void onSuccess(Object object) {
                if (SampleFigureActivity.this != null && !SampleFigureActivity.this.isFinishing()) {
                    // An empty result keeps any figures already shown instead of clearing the
                    // pager.
                    if (figureProtocol.mDataList.size() > 0) {
                        figures.clear();
                        figures.addAll(figureProtocol.mDataList);
                        adapter.notifyDataSetChanged();
                    }
                    // The request is cleared only on success; a failure just shows the error text
                    // as a short toast.
                    figureProtocol = null;
                }
            }
        });
        figureProtocol.postRequest();
    }

    @Override
    public String setPageName() {
        return "示例图";
    }
}
