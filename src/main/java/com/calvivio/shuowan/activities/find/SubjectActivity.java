/*
 * Lists all 专题 subjects in a pull-to-refresh ListView, with a header holding two shortcut entries
 * and a loading footer. loadData fetches the first ten subjects through ProtocolGetAllSubject, and
 * its callback replaces subjectList. onScroll fetches later pages at offset subjectList.size(),
 * and that callback appends. subjectProtocol marks the request in flight and each callback clears
 * it. A next-page callback applies its reply only while subjectProtocol is still the exact request
 * it was paired with, so a refresh started in the meantime causes the older page reply to be
 * dropped. Taps on the header open the two category lists, and taps on rows open a single subject.
 */
package com.calvivio.shuowan.activities.find;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.SubjectListAdapter;
import com.calvivio.shuowan.bean.SubjectBean;
import com.calvivio.shuowan.protocol.ProtocolGetAllSubject;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;
import java.util.List;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.activities.subject.SubjectListActivity;
import android.widget.AdapterView;

/**
 * 
 * -----------------------------------------------------------
 *                  全部专题
 *-----------------------------------------------------------
 */
public class SubjectActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener
{
	private Context context = this;
    ListView listView;
    SubjectListAdapter subjectAdapter;
    /**
     * Inflated in initViews and added as the list's only header, which shifts every subject row
     * down one position.
     */
    private View headerView;
    /*刷新布局*/
    SwipeRefreshLayout refreshLayout;
    /**
     * 加载更多footer布局
     */
    FootView footerLoader;
      
    ProtocolGetAllSubject subjectProtocol;
    private void loadNextPage()
    {
        // The callback is created first so that it can be handed the protocol object it belongs
        // to, which is what its identity check compares against.
        SubjectNextPageCallback callback = new SubjectNextPageCallback(this);
        // The offset equals the rows already loaded: after pages of 10 and 10, this asks for rows
        // 20 to 29.
        subjectProtocol = new ProtocolGetAllSubject(context, subjectList.size(), 10, callback);
        // Set before postRequest; a reply that found request still null would fail the identity
        // check and be dropped.
        callback.request = subjectProtocol;
        subjectProtocol.postRequest();
    }
    
    List<SubjectBean> subjectList = new ArrayList<SubjectBean>();
    @Override
    protected void checkPermissions()
    {
        setTitle("全部专题");
    }
    
    @Override
    protected void loadData()
    {
        super.loadData();
        // Replacing subjectProtocol here makes any pending next-page reply fail its identity
        // check, and it keeps onScroll from starting a page until the first-page reply clears the
        // field.
        subjectProtocol = new ProtocolGetAllSubject(this.context, 0, 10, new SubjectFirstPageCallback(this));
        subjectProtocol.postRequest();
    }

    @Override
    protected void initViews()
    {
        listView = (ListView)findViewById(R.id.activity_subject_listview);
        footerLoader = new FootView(context);
        listView.addFooterView(footerLoader.getView());
        
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container_act_sub);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        headerView = LayoutInflaterUtils.inflateView(context, R.layout.fragment_subject_list_head);
        // Added before setAdapter, which older ListView versions require for header views.
        listView.addHeaderView(headerView);
        View happy = headerView.findViewById(R.id.happy_friday);
        View sub = headerView.findViewById(R.id.selection_subject);
        // Each shortcut listener holds the activity and opens the subject list for one category.
        happy.setOnClickListener(new HappyFridayClickListener(this));
        sub.setOnClickListener(new SelectionSubjectClickListener(this));
        refreshLayout.setOnRefreshListener(this);
        subjectAdapter = new SubjectListAdapter(context, subjectList);
        listView.setAdapter(subjectAdapter);
        // Row clicks go to SubjectItemClickListener, which maps positions past the header back to
        // subjectList indices.
        listView.setOnItemClickListener(new SubjectItemClickListener(this));
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.activity_subject;
    }
    
    @Override
    protected void clearContent()
    {
        super.clearContent();
        if(listView != null)
        {
            listView.setAdapter(null);
            // The scroll listener is removed so that no page request starts during teardown.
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
        // Retries the first page after a failed load; the new request replaces subjectProtocol,
        // which voids any pending next-page reply.
        showLoading();
        loadData();
    }
    
    @Override
    public void onRefresh()
    {
        loadData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // The header and footer both count as rows, so 10 subjects give 12 rows, and first 4 plus
        // visible 8 equals 12 at the bottom.
        if (firstVisibleItem + visibleItemCount == totalItemCount)
        {
            // A pending request of either kind blocks a new page.
            if (subjectProtocol == null)
            {
                footerLoader.show();
                loadNextPage();
            }
        }
    }

	@Override
	public String setPagerName() {
		return "专题";
	}

	@Override
	public String getContentId()
	{
		return "";
	}

    /**
     * First page: replaces the list. Paging (the scroll listener) is on only after a full page.
     */
    static class SubjectFirstPageCallback implements ProtocolBase.IProtocolListener
    {
        private final SubjectActivity activity;

        SubjectFirstPageCallback(SubjectActivity activity)
        {
            this.activity = activity;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(Object object)
        {
            // Replies that arrive after finish() are ignored, so no field of a closing screen is
            // used.
            if (activity.isFinishing())
            {
                return;
            }
            List<SubjectBean> items = (List<SubjectBean>) ((KeyValuePair<Integer, Object>) object).second;
            activity.refreshLayout.setRefreshing(false);
            activity.hideLoading();
            activity.footerLoader.hide();
            activity.subjectList.clear();
            activity.subjectList.addAll(items);
            activity.subjectAdapter.notifyDataSetChanged();
            // With 10 or more items, paging is turned on. A shorter first page means everything is
            // loaded, and it leaves no listener, including one set by an earlier load.
            activity.listView.setOnScrollListener(items.size() >= 10 ? activity : null);
            activity.subjectProtocol = null;
        }

        @Override
        public void onFailure(int state, String message)
        {
            if (activity.isFinishing())
            {
                return;
            }
            activity.refreshLayout.setRefreshing(false);
            // On failure the list keeps its earlier rows and the load-fail view is shown.
            activity.showLoadFail();
            activity.subjectProtocol = null;
        }
    }

    /**
     * Next page: appends. A short page ends paging.
     */
    static class SubjectNextPageCallback implements ProtocolBase.IProtocolListener
    {
        private final SubjectActivity activity;
        /**
         * The request this callback answers, compared by reference with the activity's current
         * subjectProtocol.
         */
        ProtocolGetAllSubject request;

        SubjectNextPageCallback(SubjectActivity activity)
        {
            this.activity = activity;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(Object object)
        {
            // If subjectProtocol now points at a newer request, this reply is stale. Returning
            // without clearing the field leaves the newer request marked as in flight.
            if (activity.isFinishing() || activity.subjectProtocol != request)
            {
                return;
            }
            List<SubjectBean> items = (List<SubjectBean>) ((KeyValuePair<Integer, Object>) object).second;
            activity.footerLoader.hide();
            activity.subjectList.addAll(items);
            activity.subjectAdapter.notifyDataSetChanged();
            // A page shorter than 10 is the last one: 25 subjects arrive as 10, 10 and 5, and the
            // third reply stops paging.
            if (items.size() < 10)
            {
                activity.listView.setOnScrollListener(null);
            }
            activity.subjectProtocol = null;
        }

        @Override
        public void onFailure(int state, String message)
        {
            if (activity.isFinishing() || activity.subjectProtocol != request)
            {
                return;
            }
            activity.footerLoader.hide();
            // The failed page is reported by a toast. The listener stays on, so scrolling to the
            // bottom again retries the same offset.
            ToastUtils.showShortToast(activity, message);
            activity.subjectProtocol = null;
        }
    }

    /**
     * 欢乐周五专题列表
     */
    static class HappyFridayClickListener implements View.OnClickListener
    {
        private final SubjectActivity activity;

        HappyFridayClickListener(SubjectActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            ActivityUtils.startSubjectListActivity(activity, SubjectListActivity.CATEGORY_ZHOU_WU);
        }
    }

    /**
     * 精选专题列表
     */
    static class SelectionSubjectClickListener implements View.OnClickListener
    {
        private final SubjectActivity activity;

        SelectionSubjectClickListener(SubjectActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            ActivityUtils.startSubjectListActivity(activity, SubjectListActivity.CATEGORY_JING_XUAN);
        }
    }

    /**
     * Opens the tapped subject; the header row and the footer row are not subjects.
     */
    static class SubjectItemClickListener implements AdapterView.OnItemClickListener
    {
        private final SubjectActivity activity;

        SubjectItemClickListener(SubjectActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Positions count the header, so position 3 is subjectList index 2. The header gives
            // -1 and the footer gives subjectList.size(), and the range check rejects both.
            int index = position - activity.listView.getHeaderViewsCount();
            if (index >= 0 && index < activity.subjectList.size())
            {
                ActivityUtils.startSubjectContentActivity(activity, activity.subjectList.get(index).id);
            }
        }
    }
}
