/*
 * Shows one forum board: a header with the board's icon, name, member count and post count, above
 * four tabbed post lists (hot, essence, latest, sofa) in a view pager. onCreate takes the board
 * id, title and icon URL from intent extras. initViews ties the tabs to the pager and picks the
 * starting tab, and loadData fetches the header; onLoadingFail calls loadData again. A title-bar
 * menu button opens a popup for searching, publishing, or viewing one's own posts in this board.
 * App bar offset changes switch pull-to-refresh on or off in all four fragments.
 */
package com.calvivio.shuowan.activities.jianghu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseFragPagerLoadingActivity;
import com.calvivio.shuowan.bean.JiangHuPlateHeaderBean;
import com.calvivio.shuowan.fragment.jianghu.FragmentJHEssence;
import com.calvivio.shuowan.fragment.jianghu.FragmentJHHot;
import com.calvivio.shuowan.fragment.jianghu.FragmentJHLatest;
import com.calvivio.shuowan.fragment.jianghu.FragmentJHSofa;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetJiangHuPlateHeader;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

import java.util.ArrayList;

public class MainJiangHuActivity extends BaseFragPagerLoadingActivity implements AppBarLayout.OnOffsetChangedListener {

    public static final String EXTRA_FID = "fid";
    public static final String EXTRA_ICON = "icon";
    public static final String CURRENT_TAB = "jianghu_tab";
    public static final String EXTRA_TITLE = "jianghu_title";
    /**
     * These indexes follow the order in which addFragments adds the fragments, so
     * selectPage(TAB_LATEST) shows the latest-posts fragment.
     */
    public static final int TAB_HOT = 0, TAB_ESSENCE = 1, TAB_LATEST = 2, TAB_SOFA = 3;
    private ImageView headerImage;
    private TextView nameView, memberView, postView;
    private TabLayout tabLayout;
    private AppBarLayout appBar;
    /**
     * iconUrl starts empty, but onCreate overwrites it with the extra, which is null when the
     * intent lacks it.
     */
    private String title, fid, iconUrl = "";
    private PopupWindow menuPopup;
    private View moreButton;
    private FragmentJHHot hotFragment;
    private FragmentJHLatest latestFragment;
    private FragmentJHSofa sofaFragment;
    private FragmentJHEssence essenceFragment;
    private ProtocolGetJiangHuPlateHeader headerProtocol;

    @Override
    protected void onTitleMenuAction(int index) {
        super.onTitleMenuAction(index);
        showPopupMenu(this);
    }

    /**
     * Builds a new PopupWindow on each call and stores it in menuPopup, so the item listeners
     * dismiss the newest one. It is anchored under moreButton, which onTitleBound sets, so
     * onTitleBound must run before this.
     */
    private void showPopupMenu(final Context mContext) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_jh_program, null);
        // The width is a fixed 90dp, converted to pixels for this screen; the height wraps the
        // content.
        menuPopup = new PopupWindow(mView, DisplayUtils.dip2px(mContext, 90.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, together with focusable and outside-touchable, lets a tap outside
        // the popup or the back key close it.
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.update();
        menuPopup.showAsDropDown(moreButton);
        //初始化控件
        mView.findViewById(R.id.menu_search).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityUtils.startJiangHuSearchActivity(MainJiangHuActivity.this, fid, title);
                menuPopup.dismiss();
            }
        });
        mView.findViewById(R.id.menu_publish).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Publishing and viewing one's own posts need a signed-in user; otherwise the
                // login screen opens instead, and the popup closes in either case.
                if (!UserManager.getInst().isLogined()) {
                    ActivityUtils.startLoginActivity(MainJiangHuActivity.this, "", "", false);
                } else {
                    // The publish screen gets this board's id and an empty list.
                    ActivityUtils.startPublishThemeActivity(MainJiangHuActivity.this, fid, new ArrayList<>());
                }
                menuPopup.dismiss();
            }
        });
        mView.findViewById(R.id.menu_my).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!UserManager.getInst().isLogined()) {
                    ActivityUtils.startLoginActivity(MainJiangHuActivity.this, "", "", false);
                } else {
                    ActivityUtils.startMyJiangHuActivity(MainJiangHuActivity.this, fid, title);
                }
                menuPopup.dismiss();
            }
        });
    }


    @Override
    public void addFragments() {
        hotFragment = new FragmentJHHot();
        essenceFragment = new FragmentJHEssence();
        latestFragment = new FragmentJHLatest();
        sofaFragment = new FragmentJHSofa();
        mFragments.add(hotFragment);
        mFragments.add(essenceFragment);
        mFragments.add(latestFragment);
        mFragments.add(sofaFragment);
        titles.add("最新热门");
        titles.add("最新精华");
        titles.add("最新发表");
        titles.add("抢沙发");
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        hotFragment = null;
        essenceFragment = null;
        latestFragment = null;
        sofaFragment = null;
        menuPopup = null;
        nameView = null;
        memberView = null;
        postView = null;
        moreButton = null;
        headerProtocol = null;
        if (tabLayout != null) {
            tabLayout.removeAllViews();
            tabLayout = null;
        }
        if (headerImage != null) {
            headerImage.setImageBitmap(null);
            headerImage = null;
        }
        if (appBar != null) {
            appBar.removeOnOffsetChangedListener(this);
            appBar = null;
        }
    }

    @Override
    protected void onTitleBound() {
        super.onTitleBound();
        // moreButton is the popup's anchor and comes from addMenu here.
        moreButton = addMenu(R.mipmap.jh_post_more);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_main_jiang_hu;
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_main_jianghu_content;
    }

    @Override
    public String getContentId() {
        // The content id is the board id.
        return fid;
    }

    @Override
    public void setSelected(boolean istop, int position) {

    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle(title);
        headerImage = (ImageView) this.findViewById(R.id.activity_main_jianghu_img);
        nameView = (TextView) this.findViewById(R.id.activity_main_jianghu_name);
        memberView = (TextView) this.findViewById(R.id.activity_main_jianghu_member);
        postView = (TextView) this.findViewById(R.id.activity_main_jianghu_post);
        tabLayout = (TabLayout) this.findViewById(R.id.activity_main_jianghu_tablayout);
        appBar = (AppBarLayout) this.findViewById(R.id.activity_main_jianghu_appbar);
        tabLayout.setupWithViewPager(viewPager);
        appBar.addOnOffsetChangedListener(this);
        GlideImageLoadUtils.displayImage(this, iconUrl, headerImage, GlideImageLoadUtils.getGameIconOptions());
        // The starting tab comes from the CURRENT_TAB extra and defaults to the hot tab.
        selectPage(getIntent().getIntExtra(CURRENT_TAB, TAB_HOT));
    }


    public String getTitleString() {
        return title;
    }

    public String getFid() {
        return fid;
    }

    @Override
    public void loadData() {
        super.loadData();
        // The callback reads headerProtocol, which is assigned before postRequest, to get the
        // parsed header.
        headerProtocol = new ProtocolGetJiangHuPlateHeader(this, fid, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object data) {
                if (MainJiangHuActivity.this.isFinishing()) {
                    return;
                }
                JiangHuPlateHeaderBean bean = headerProtocol.mJiangHuPlateHeaderBean;
                nameView.setText(bean.plateName);
                memberView.setText(bean.members);
                postView.setText(bean.posts);
                // The loading view is hidden only after the header arrives. A failure shows the
                // fail view instead, and onLoadingFail then calls loadData again.
                hideLoading();
            }

            @Override
            public void onFailure(int error, String msg) {
                if (MainJiangHuActivity.this.isFinishing()) {
                    return;
                }
                showLoadFail();
            }
        });
        headerProtocol.postRequest();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so title, fid and iconUrl are set if the base
        // class calls initViews or loadData from its own onCreate.
        title = getIntent().getStringExtra(EXTRA_TITLE);
        fid = getIntent().getStringExtra(EXTRA_FID);
        iconUrl = getIntent().getStringExtra(EXTRA_ICON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the app bar is fully expanded and negative as it collapses.
        // Refresh is allowed only at 0; for example, an offset of -40 turns it off in all four
        // lists. All four fragment fields must be set, so addFragments has to have run first.
        boolean isTop = verticalOffset >= 0 ? true : false;
        hotFragment.setRefreshable(isTop);
        essenceFragment.setRefreshable(isTop);
        latestFragment.setRefreshable(isTop);
        sofaFragment.setRefreshable(isTop);
    }

    @Override
    public void onLoadingFail() {
        super.onLoadingFail();
        loadData();
    }

    @Override
    public String setPageName() {
        return "江湖-栏目页";
    }
}
