/*
 * Top-level home screen. It fetches the list of tabs, creates one child fragment per tab and adds
 * it with its title to the inherited fragment and title lists, then refreshes the pager adapter.
 * The tab bar's selection callback is routed to selectTab. The loading view stays until the tab
 * list arrives, and the failure view is shown if it does not. On selection, the tab's fragment is
 * lazily loaded, and the pager and tab bar are moved to that position.
 */
package com.calvivio.shuowan.fragment.home;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.HomeTabBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.fragment.BaseListFragment;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetHomeTab;
import com.calvivio.shuowan.widget.HomeFragmentTabLayout;

/**
 * 首页 FRAGMENT
 */
public class HomeFragment extends BaseListFragment {

    private HomeFragmentTabLayout tabLayout;
    private ProtocolGetHomeTab homeTabProtocol;

    @Override
    public int getIntentTab(Intent intent) {
        return 0;
    }

    @Override
    protected void initData() {
        super.initData();
        showLoading();
        loadData();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        addLoadingView(view, R.id.home_fragment_layout_content);
        showLoading();
        tabLayout = (HomeFragmentTabLayout) view.findViewById(R.id.home_fragment_layout_tab);

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.home_fragment_layout;
    }

    @Override
    public String setPagerName() {
        return "5.1.1_homefragment";
    }

    @Override
    public FragmentManager getManager() {
        // The tab pages are nested inside this fragment, so the child manager is returned.
        return getChildFragmentManager();
    }

    @Override
    public void loadData() {
        homeTabProtocol = new ProtocolGetHomeTab(getActivity(), new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String msg) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                showLoadFailed();
            }

            @Override
            public void onSuccess(Object obj) {
                if (getActivity()==null||getActivity().isFinishing()){
                    return;
                }
                // Each bean adds one fragment and one title at the same index, so pager position i
                // matches title i.
                for (HomeTabBean bean : homeTabProtocol.mHomeTabBeanList) {
                    fragments.add(createTabFragment(bean.tabType));
                    titles.add(bean.tabName);
                }
                pagerAdapter.notifyDataSetChanged();
                // Titles are drawn at size 16, and the first tab starts selected.
                tabLayout.setTitles(titles, 16.0F);
                tabLayout.setSelectedIndex(0);
                tabLayout.setOnSelectListener(new HomeFragmentTabLayout.OnSelectListener() {
                    @Override
                    public void onSelected(int index) {
                        selectTab(index);
                    }
                });
                hideLoading();
            }
        });
        homeTabProtocol.postRequest();
    }

    @Override
    public void setSelected(boolean isSelected, int position) {
        // Lazy loading is asked of the tab's fragment only when it is being selected and the entry
        // is non-null.
        if(isSelected && fragments.get(position) != null){
            BaseFragment fragment = (BaseFragment)fragments.get(position);
            fragment.lazyLoadData();
        }
        if (isSelected) {
            viewPager.setCurrentItem(position);
            tabLayout.setSelectedIndex(position);
        }
    }

    /**
     * Maps the tab type to a page: 1 is Find, 2 is Classification, 3 is AbnormalGame given type 3,
     * and 4 is Activities. Any other value gives a DeveloperGameFragment given that type; for
     * example, tabType 7 yields a DeveloperGameFragment with setDict(7). The default branch means
     * the result is never null.
     */
    private BaseFragment createTabFragment(int tabType) {
        BaseFragment fragment = null;
        switch (tabType) {
            case 1:
                fragment = new FindFragment();
                break;
            case 2:
                fragment = new ClassificationFragment();
                break;
            case 3:
                fragment = new AbnormalGameFragment();
                ((AbnormalGameFragment)fragment).setDict(tabType);
                break;
            case 4:
                fragment = new ActivitiesFragment();
                break;
            default:
                fragment = new DeveloperGameFragment();
                ((DeveloperGameFragment)fragment).setDict(tabType);
                break;
        }
        return fragment;
    }
}
