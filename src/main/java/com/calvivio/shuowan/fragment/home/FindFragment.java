/*
 * Builds a scrolling game feed in stages. Once the installed-app list arrives, a first request
 * fills a header part and attaches the adapter. Later, scrolling near the end adds a second part,
 * a third part, and then pages of a plain game list. Each stage's protocol field is non-null while
 * its request is pending. The scroll listener starts a new stage only when all four are null, and
 * the adapter's next view type and current part index decide which stage runs. The installed-app
 * list from the first stage is passed to every later request.
 */
package com.calvivio.shuowan.fragment.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.HomeFragmentAdapter;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.KaiFuKaiCeBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolHomeList;
import com.calvivio.shuowan.protocol_comp.ProtocolGetHomeFragmentFirtPart;
import com.calvivio.shuowan.protocol_comp.ProtocolGetHomeFragmentSecondPart;
import com.calvivio.shuowan.protocol_comp.ProtocolGetHomeFragmentThirdPart;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GuideUtils;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;
import com.calvivio.shuowan.widget.LayoutHomeFragmentHeadLayout;
import com.calvivio.shuowan.widget.LayoutHomeFragmentSecondLayout;
import com.calvivio.shuowan.widget.LayoutHomeFragmentThirdLayout;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 发现fragment    找游戏
 */
public class FindFragment extends BaseFragment {

    private LinearLayoutManager layoutManager;
    /**
     * Non-null only while a page request is pending, so it also serves as the in-flight flag
     * checked by the scroll listener.
     */
    private ProtocolHomeList homeListProtocol;
    private HomeFragmentAdapter adapter;
    private FootView footView;
    private ProtocolGetHomeFragmentFirtPart firstPartProtocol;
    private ProtocolGetHomeFragmentSecondPart secondPartProtocol;
    private ProtocolGetHomeFragmentThirdPart thirdPartProtocol;
    private LayoutHomeFragmentHeadLayout headLayout;
    private LayoutHomeFragmentSecondLayout secondLayout;
    private LayoutHomeFragmentThirdLayout thirdLayout;


    /**
     * Handed to the adapter at construction; its size is the offset of the next page request.
     */
    private ArrayList<BaseGameInfoBean> gameInfoList = new ArrayList<BaseGameInfoBean>();
    private GuideUtils guideUtils;
    /**
     * Fragment-owned copy of the second part's data, cleared and refilled on each second-part
     * success.
     */
    public ArrayList<KaiFuKaiCeBean> mKaiFuKaiCeData = new ArrayList<KaiFuKaiCeBean>();
    private RecyclerView recyclerView;
    /**
     * Null until the installed-app lookup in loadFirstPart calls back; later requests pass
     * whatever it holds.
     */
    private JSONArray installedApps;

    @Override
    public String setPagerName() {
        return "主页-fragment";
    }

    @Override
    protected void initView(View view) {
        addLoadingView(view, R.id.layout_scroll_controller_view_content);
        recyclerView = (RecyclerView) view.findViewById(R.id.layout_scroll_controller_recyclerview);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Inflated without attaching, because the adapter places it as the first of its multi
        // parts.
        headLayout = (LayoutHomeFragmentHeadLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_home_fragment_head_layout, recyclerView, false);
        footView = new FootView(getContext(), recyclerView);
        // The adapter is not set on the RecyclerView here; that waits for first-part success, so
        // the list appears only with header data.
        adapter = new HomeFragmentAdapter(getActivity(), gameInfoList);
        adapter.setFooterView(footView.getView());
        // Three parts: the header, the second layout and the third layout, loaded by the three
        // load methods.
        adapter.setMultiPartTotalCount(3);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.find_fragment_layout;
    }

    @Override
    public void onResume() {
        mIsAllowedPreload = true;
        super.onResume();
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // Fires when scrolling down with the last visible position within two of the item
            // count. With 12 items and last visible position 10, 10 + 2 >= 12 triggers. The > -1
            // test excludes the -1 the layout manager returns when nothing is visible.
            if (dy > 0 && lastVisibleItem + 2 >= adapter.getItemCount() && lastVisibleItem > -1) {
                // onScrolled fires many times per gesture; requiring every protocol field to be
                // null keeps a second request from starting while one is pending.
                if (homeListProtocol == null && firstPartProtocol == null && secondPartProtocol == null && thirdPartProtocol == null) {
                    int type = adapter.getNextViewType();
                    switch (type) {
                        case HomeFragmentAdapter.VIEW_TYPE_MULTI:
                            // Only part indexes 2 and 3 start a load; the header part comes from
                            // loadFirstPart, and any other index does nothing.
                            int currentPartIndex = adapter.getCurrentPartOfMultiPart();
                            switch (currentPartIndex) {
                                case 2:
                                    loadSecondPart();
                                    break;
                                case 3:
                                    loadThirdPart();
                                    break;
                            }
                            break;
                        // After the multi parts, further scrolling pages through the plain list.
                        case HomeFragmentAdapter.VIEW_TYPE_NORMAL_LIST:
                            loadHomeList();
                            break;
                    }
                }
            }
        }
    };

    /**
     * Collects installed apps asynchronously through CommonHelper, posting back via mHandler, then
     * sends the first-part request with them.
     */
    private void loadFirstPart() {
        CommonHelper.getInstallAppInfo(new CommonHelper.OnGetPackagesSucess() {
            @Override
            public void onGetPackagesSucess(JSONArray packages) {
                installedApps = packages;
                firstPartProtocol = new ProtocolGetHomeFragmentFirtPart(getActivity(), packages, new ProtocolBase.IProtocolListener() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // A first-part failure fails the whole page, so the full-page failure view
                        // replaces loading and the guide is closed.
                        showLoadFailed();
                        if (guideUtils != null) {
                            guideUtils.closeGuidePage();
                        }
                        firstPartProtocol = null;
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // recyclerView is null after releaseViews, so the result is dropped but
                        // the field is still cleared.
                        if (recyclerView == null) {
                            firstPartProtocol = null;
                            return;
                        }
                        hideLoading();
                        recyclerView.setAdapter(adapter);
                        headLayout.setDatas(
                                firstPartProtocol.mBannerList,
                                firstPartProtocol.mCurrentHot.gameList,
                                firstPartProtocol.mCurrentHot.adBean,
                                firstPartProtocol.mCurrentHot.title,
                                firstPartProtocol.mCardData,
                                firstPartProtocol.mBestGame.gameList,
                                firstPartProtocol.mBestGame.title,
                                firstPartProtocol.mDownloadInfos
                        );
                        adapter.addPart(headLayout);
                        // Cleared before the guide is shown, which lets the scroll listener start
                        // the second part.
                        firstPartProtocol = null;
                        // guideUtils is created in loadData before loadFirstPart runs, so it is
                        // set by the time this success arrives.
                        guideUtils.showGuidePage();
                    }
                });
                firstPartProtocol.postRequest();
            }
        }, mHandler);
    }

    /**
     * Requests 10 items starting at the current gameInfoList size. For example, with 20 games held
     * it asks for 10 starting at 20.
     */
    private void loadHomeList() {
        footView.show();
        if (homeListProtocol == null) {
            homeListProtocol = new ProtocolHomeList(getActivity(), ProtocolHomeList.TYPE_FIRST, installedApps, gameInfoList.size(), 10, new ProtocolBase.IProtocolListener() {
                @Override
                public void onFailure(int errorCode, String msg) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    footView.hide();
                    ToastUtils.showLongToast(getActivity(), msg);
                    // Clearing the field lets the next qualifying scroll retry the page.
                    homeListProtocol = null;
                }

                @Override
                public void onSuccess(Object obj) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    footView.invisible();
                    // An empty page is taken as the end of the list. Removing the scroll listener
                    // stops all further loads, and a notice toast is shown.
                    if (homeListProtocol.mFirstData.size() > 0) {
                        adapter.addList(homeListProtocol.mFirstData);
                    } else {
                        footView.hide();
                        recyclerView.removeOnScrollListener(scrollListener);
                        ToastUtils.showLongToast(getActivity(), HtmlTextUtil.DATA_TEXT);
                    }
                    homeListProtocol = null;
                }
            });
            homeListProtocol.postRequest();
        }
    }

    /**
     * The layout is inflated once and reused, so a retry from the footer's failure button does not
     * inflate it again.
     */
    private void loadSecondPart() {
        footView.show();
        if(secondLayout == null){
            secondLayout = (LayoutHomeFragmentSecondLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_fragment_second_layout,recyclerView, false);
        }
        secondPartProtocol = new ProtocolGetHomeFragmentSecondPart(getActivity(), installedApps, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String msg) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // Failure keeps the page and turns the footer into a retry button that calls this
                // method again.
                footView.showLoadFail(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadSecondPart();
                    }
                });
                secondPartProtocol = null;
            }

            @Override
            public void onSuccess(Object obj) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                footView.hide();

                // Data is copied into the fragment's own list before being handed to the layout.
                mKaiFuKaiCeData.clear();
                mKaiFuKaiCeData.addAll(secondPartProtocol.mKaiFuKaiCeData);
                secondLayout.setDatas(
                        mKaiFuKaiCeData,
                        secondPartProtocol.mAbnormalUpdate.gameList,
                        secondPartProtocol.mAbnormalUpdate.adBean,
                        secondPartProtocol.mAbnormalUpdate.title,
                        secondPartProtocol.mLatestOnLine);
                adapter.addPart(secondLayout);
                secondPartProtocol = null;

            }
        });
        secondPartProtocol.postRequest();
    }

    /**
     * Same flow as loadSecondPart. On success the third layout is added as a part, then the ad and
     * games of the new-found section go to the adapter as list items, and the title is set on the
     * layout.
     */
    private void loadThirdPart() {
        footView.show();
        if (thirdLayout == null) {
            thirdLayout = (LayoutHomeFragmentThirdLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_fragment_third_part, recyclerView, false);
        }
        thirdPartProtocol = new ProtocolGetHomeFragmentThirdPart(getActivity(), installedApps, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String msg) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // As with the second part, the footer offers a retry that reruns this method.
                footView.showLoadFail(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadThirdPart();
                    }
                });
                thirdPartProtocol = null;
            }

            @Override
            public void onSuccess(Object obj) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                footView.hide();
                adapter.addPart(thirdLayout);
                adapter.setAdBean(thirdPartProtocol.mNewFound.adBean);
                adapter.addList(thirdPartProtocol.mNewFound.gameList);
                thirdLayout.setTitle(thirdPartProtocol.mNewFound.title);
                thirdPartProtocol = null;
            }
        });
        thirdPartProtocol.postRequest();
    }

    @Override
    protected void initData() {
        super.initData();
        // The loading view stays up until the first part succeeds or fails.
        showLoading();
        loadData();
    }

    @Override
    public void loadData() {
        //加载引导
        guideUtils = new GuideUtils(getContext());
        // The guide is attached to the list before the first request starts. It is shown on
        // first-part success and closed on failure.
        guideUtils.addGuidePage(recyclerView, 0);
        loadFirstPart();
    }

    @Override
    protected void releaseViews() {
        // Drops view references. gameInfoList is emptied before being nulled, so the adapter that
        // shares it holds no stale items.
        super.releaseViews();
        headLayout = null;
        footView = null;
        adapter = null;
        layoutManager = null;
        recyclerView = null;
        if (gameInfoList != null) {
            gameInfoList.clear();
            gameInfoList = null;
        }
    }


}
