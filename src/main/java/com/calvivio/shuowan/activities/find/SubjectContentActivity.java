/*
 * Shows one subject: a header view with its title, time, cover image and text, above a list of its
 * games loaded ten at a time. initViews reads the subject id from the "tid" extra, and loadData
 * posts ProtocolGetSubjectDetailData for that id. Later pages of games come from
 * ProtocolGetSubjectGames at offset gameList.size(). detailProtocol and gamesProtocol are non-null
 * while their requests are pending, and onScroll waits until both are null before asking for
 * another page.
 */
package com.calvivio.shuowan.activities.find;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.SubjectGameAdapter;
import com.calvivio.shuowan.bean.SubjectGameInfoBean;
import com.calvivio.shuowan.protocol.ProtocolGetSubjectGames;
import com.calvivio.shuowan.protocol_comp.ProtocolGetSubjectDetailData;
import com.calvivio.shuowan.utils.ViewInflater;
import com.calvivio.shuowan.widget.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * -----------------------------------------------------------
 * 专题内容
 * -----------------------------------------------------------
 *
 */
public class SubjectContentActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    SwipeRefreshLayout refreshLayout;
    private String topicId;
    ListView listView;
    SubjectGameAdapter contentAdapter;
    /**
     * Given to SubjectGameAdapter in initViews; its size is the offset of the next page request.
     */
    List<SubjectGameInfoBean> gameList = new ArrayList<SubjectGameInfoBean>();
    /**
     * 加载更多footer布局
     */
    LoadMoreFooter footerLoader;
    TextView titleText;
    TextView timeText;
    ImageView coverImage;
    TextView contentText;
    ProtocolGetSubjectDetailData detailProtocol;
    ProtocolGetSubjectGames gamesProtocol;

    private void loadNextPage()
    {
        // The offset is the number of games held and the page size is 10: holding 20 games asks
        // for games 20 to 29.
        gamesProtocol = new ProtocolGetSubjectGames(context, topicId, gameList.size(), 10, new SubjectGamesNextPageCallback(this));
        gamesProtocol.postRequest();
    }

    @Override
    protected void initTitle()
    {
        setTitle("专题详情");
    }

    @Override
    protected void loadData(Context context)
    {
        super.loadData(context);
        // The detail request uses topicId, which initViews sets from the intent, so it relies on
        // initViews having run. getStringExtra gives null when "tid" is missing.
        detailProtocol = new ProtocolGetSubjectDetailData(this.context, topicId, new SubjectDetailCallback(this));
        detailProtocol.postRequest();
    }

    @Override
    protected void initViews()
    {
        topicId = getIntent().getStringExtra("tid");
            /*头部布局*/
        View view = ViewInflater.inflate(context, R.layout.subject_content);
        titleText = (TextView) view.findViewById(R.id.subject_title);
        timeText = (TextView) view.findViewById(R.id.subject_time);
        coverImage = (ImageView) view.findViewById(R.id.subject_img);
        contentText = (TextView) view.findViewById(R.id.subject_content);


        listView = (ListView) findViewById(R.id.subject_listview);
        footerLoader = new LoadMoreFooter(context);
        // The inflated subject details become the list header, so they scroll with the games and
        // count as one row in totalItemCount.
        listView.addHeaderView(view);
        listView.addFooterView(footerLoader.getFooterView());

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_subject_content_swipe);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        refreshLayout.setOnRefreshListener(this);
        contentAdapter = new SubjectGameAdapter(context, gameList);
        listView.setAdapter(contentAdapter);
        // Row taps are handled by SubjectGameItemClickListener.
        listView.setOnItemClickListener(new SubjectGameItemClickListener(this));
    }

    @Override
    protected int getLayoutId()
    {

        return R.layout.activity_subject_content;
    }

    @Override
    protected void release()
    {
        super.release();
        if (refreshLayout != null)
        {
            refreshLayout.setOnRefreshListener(null);
            refreshLayout.removeAllViews();
            refreshLayout = null;
        }
        if (listView != null)
        {
            listView.setAdapter(null);
            listView.setOnScrollListener(null);
            listView = null;
        }
        if (coverImage != null)
        {
            coverImage.setImageBitmap(null);
            coverImage = null;
        }

        if (gameList != null)
        {
            gameList.clear();
            gameList = null;
        }
        contentAdapter = null;
        titleText = null;
        timeText = null;
        contentText = null;
        detailProtocol = null;
        gamesProtocol = null;
    }

    @Override
    public int getLoadingViewParentId()
    {
        return R.id.activity_subject_content_root;
    }

    @Override
    public void onLoadingFail()
    {
        // Shows the loading view and requests the detail again before the base handling runs.
        showLoadingView();
        loadData(context);
        super.onLoadingFail();
    }

    @Override
    public void onRefresh()
    {
        loadData(context);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if (firstVisibleItem + visibleItemCount == totalItemCount)
        {
            // Both fields must be null, so no next page is requested while the detail request or a
            // previous page is pending. With a header, 10 games and a footer, first 2 plus visible
            // 10 equals 12 and triggers a load.
            if (gamesProtocol == null && detailProtocol == null)
            {
                footerLoader.showLoading();
                loadNextPage();
            }
        }
    }

    @Override
    public String setPagerName() {
        return "专题详情";
    }
}
