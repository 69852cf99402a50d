package com.calvivio.shuowan.activities.find;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.SubjectAdapter;
import com.calvivio.shuowan.bean.SubjectBean;
import com.calvivio.shuowan.protocol.ProtocolGetAllSubject;
import com.calvivio.shuowan.utils.ViewInflater;
import com.calvivio.shuowan.widget.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * -----------------------------------------------------------
 *                  全部专题
 *-----------------------------------------------------------
 */
public class SubjectActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener
{
    ListView listView;
    SubjectAdapter subjectAdapter;
    private View headerView;
    /*刷新布局*/
    SwipeRefreshLayout refreshLayout;
    /**
     * 加载更多footer布局
     */
    LoadMoreFooter footerLoader;
      
    ProtocolGetAllSubject subjectProtocol;
    /**
     * Page size is 10. The offset is subjectList.size(), so it counts subjects only, not the
     * header or footer rows.
     */
    private void loadNextPage()
    {
        subjectProtocol = new ProtocolGetAllSubject(context, subjectList.size(), 10, new SubjectNextPageCallback(this));
        subjectProtocol.postRequest();
    }
    
    List<SubjectBean> subjectList = new ArrayList<SubjectBean>();
    @Override
    protected void initTitle()
    {
        setTitle("全部专题");
    }
    
    @Override
    protected void loadData(Context context)
    {
        super.loadData(context);
        // This always restarts at offset 0. While the request is held in subjectProtocol, onScroll
        // will not page.
        subjectProtocol = new ProtocolGetAllSubject(this.context, 0, 10, new SubjectFirstPageCallback(this));
        subjectProtocol.postRequest();
    }

    @Override
    protected void initViews()
    {
        listView = (ListView)findViewById(R.id.activity_subject_listview);
        footerLoader = new LoadMoreFooter(context);
        // The header and footer are both added before setAdapter, as older ListView versions
        // require.
        listView.addFooterView(footerLoader.getFooterView());
        
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container_act_sub);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        headerView = ViewInflater.inflate(context, R.layout.fragment_subject_list_head);
        // Because of this header, item click positions count the header as position 0, so the
        // first subject is at position 1.
        listView.addHeaderView(headerView);
        View happy = headerView.findViewById(R.id.happy_friday);
        View sub = headerView.findViewById(R.id.selection_subject);
        happy.setOnClickListener(new HappyFridayClickListener(this));
        sub.setOnClickListener(new SelectionSubjectClickListener(this));
        refreshLayout.setOnRefreshListener(this);
        subjectAdapter = new SubjectAdapter(context, subjectList);
        listView.setAdapter(subjectAdapter);
        listView.setOnItemClickListener(new SubjectItemClickListener(this));
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_subject;
    }
    
    @Override
    protected void release()
    {
        super.release();
        if(listView != null)
        {
            listView.setAdapter(null);
            listView.setOnScrollListener(null);
            listView = null;
        }
        if(subjectList != null)
        {
            subjectList.clear();
            subjectList = null;
        }
        if(refreshLayout != null)
        {
            refreshLayout.setOnRefreshListener(null);
            refreshLayout.removeAllViews();
            refreshLayout = null;
        }
        subjectAdapter = null;
        headerView = null;
        footerLoader = null;
        subjectProtocol = null;
    }

    @Override
    public int getLoadingViewParentId()
    {
        return R.id.activity_subject_root;
    }

    @Override
    public void onLoadingFail()
    {
        super.onLoadingFail();
        // Every failure starts a new first-page load, with no retry limit.
        showLoadingView();
        loadData(context);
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
        // totalItemCount counts the header and footer. With 10 subjects it is 12, and the test
        // becomes true once the footer shows.
        if (firstVisibleItem + visibleItemCount == totalItemCount)
        {
            // Paging is skipped while any request is held in subjectProtocol.
            if (subjectProtocol == null)
            {
                footerLoader.showLoading();
                loadNextPage();
            }
        }
    }

	@Override
	public String setPagerName() {
		return "专题";
	}

}
