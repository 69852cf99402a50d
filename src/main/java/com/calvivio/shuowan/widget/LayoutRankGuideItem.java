/*
 * Builds one row of a rank-based earning guide: game icon, name with a label badge, download
 * count, size, one-line intro, and a download button above a coin reward on the right. The row can
 * be created in code, where the Context constructor calls initView to build and position every
 * child. It can also be inflated from XML, where onFinishInflate looks the same children up by id;
 * both paths install the same click handler. setData then fills the children from an
 * ImmediatelyEarnBean and keeps it in bean, which the click handler later passes on to the game
 * detail screen.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.ImmediatelyEarnBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;

/**
 * 排行赚钱指南
 */
public class LayoutRankGuideItem extends RelativeLayout {
    //图标
    private ImageView mIvIcon;
    //名字
    private TextView mTvName;
    //下载次数
    private TextView mTvDownNum;
    //大小
    private TextView mTvSize;
    //介绍
    private TextView mTvDescribe;
    //收益
    private TextView mTvPrice;
    //下载
    private DownloadProgressButton mBtDownload;
    /**
     * Last item given to setData; it stays null until then, and the click handler passes it on as
     * is.
     */
    private ImmediatelyEarnBean bean;

    /**
     * Code-only path: builds all children itself, since onFinishInflate is not called for views
     * created with new.
     */
    public LayoutRankGuideItem(Context context) {
        super(context);
        initView(context);
    }

    /**
     * XML path: children come from the layout and are bound in onFinishInflate; initView is not
     * run here.
     */
    public LayoutRankGuideItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView(Context context) {
        // Every size in the row comes from this base unit. For example, if it returns 20,
        // paddingOutside is 30, the name text is 26 px, the badge is 44 by 26 px, and the row has
        // no bottom padding.
        int padding20 = DisplayUtils.getPixelWith720(context, 20);
        int paddingOutside = (int) (padding20 * 1.5f);
        setPadding(paddingOutside, paddingOutside, paddingOutside, 0);

        {
            mIvIcon = new ImageView(context);
            LayoutParams params = new LayoutParams(
                    DisplayUtils.getPixelWith720(context, 120), DisplayUtils.getPixelWith720(context, 120));
            this.addView(mIvIcon, params);
        }
        {
            mTvName = new TextView(context);
            mTvName.setPadding(0, padding20 / 5, 0, 0);
            int textSize = (int) (padding20 * 1.3f);
            mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            mTvName.setTextColor(getResources().getColor(R.color.black333));
            // setCompoundDrawables uses the drawable's current bounds rather than its intrinsic
            // size, so the bounds must be set before the call; the badge height matches the name's
            // text size.
            Drawable labelIcon = getResources().getDrawable(R.mipmap.game_type_mark_icon);
            labelIcon.setBounds(0, 0, (int) (padding20 * 2.2f), textSize);//设置图片的大小 左上右下
            mTvName.setCompoundDrawables(null, null, labelIcon, null);//设置画在哪边
            mTvName.setCompoundDrawablePadding(padding20 / 2);
            mTvName.setMaxLines(1);
            mTvName.setEllipsize(TextUtils.TruncateAt.END);
            LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params1.addRule(RIGHT_OF, mIvIcon.getId());
            params1.leftMargin = paddingOutside;
            addView(mTvName, params1);
        }
        {
            mTvDownNum = new TextView(context);
            mTvDownNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, padding20);
            mTvDownNum.setTextColor(getResources().getColor(R.color.gray_888));
            LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params2.addRule(ALIGN_LEFT, mTvName.getId());
            params2.addRule(BELOW, mTvName.getId());
            params2.topMargin = padding20 / 2;
            addView(mTvDownNum, params2);
        }
        {
            mTvSize = new TextView(context);
            mTvSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, padding20);
            mTvSize.setTextColor(getResources().getColor(R.color.gray_888));
            LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params3.addRule(RIGHT_OF, mTvDownNum.getId());
            params3.addRule(BELOW, mTvName.getId());
            params3.topMargin = padding20 / 2;
            params3.leftMargin = padding20 / 2;
            addView(mTvSize, params3);
        }
        {
            mTvDescribe = new TextView(context);
            mTvDescribe.setTextSize(TypedValue.COMPLEX_UNIT_PX, padding20);
            mTvDescribe.setTextColor(getResources().getColor(R.color.gray_888));
            mTvDescribe.setMaxLines(1);
            mTvDescribe.setEllipsize(TextUtils.TruncateAt.END);
            // The 65 dp right margin leaves 10 dp beyond the 55 dp download button placed at the
            // right edge.
            LayoutParams params4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params4.addRule(BELOW, mTvDownNum.getId());
            params4.topMargin = padding20 / 2;
            params4.leftMargin = paddingOutside;
            //最后面有个按钮，预留出一点空间，防止文本部分遮挡住了
            params4.rightMargin = DisplayUtils.dip2px(context, 65f);
            addView(mTvDescribe, params4);
        }

        {
            //下载和收益
            LinearLayout llDownloadAreaParent = new LinearLayout(context);
            llDownloadAreaParent.setOrientation(LinearLayout.VERTICAL);
            llDownloadAreaParent.setGravity(Gravity.CENTER);
            // The column is pinned to the right edge and vertically centered, so the button and
            // reward line sit beside the text rows.
            LayoutParams params6 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params6.addRule(ALIGN_PARENT_RIGHT);
            params6.addRule(CENTER_VERTICAL);
            addView(llDownloadAreaParent, params6);

            {
                //下载进度部分
                mBtDownload = (DownloadProgressButton) View.inflate(context, R.layout.progress_download_button, null);
                mBtDownload.setGradientProgressColorByDefault();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        DisplayUtils.dip2px(context, 55f),
                        DisplayUtils.dip2px(context, 25f));
                llDownloadAreaParent.addView(mBtDownload, params);
            }

            {
                //收益
                mTvPrice = new TextView(context);
                mTvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, padding20);
                //#FE6F53
                mTvPrice.setTextColor(0xFFFE6F53);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.topMargin = padding20 / 2;
                llDownloadAreaParent.addView(mTvPrice, params);
            }
        }


        {
            View view = new View(context);
            view.setBackgroundColor(getResources().getColor(R.color.common_divider));
            // The divider is padding20 / 20 px tall in integer division: 1 px for a base unit of
            // 20 to 39, and 0 px (invisible) below 20.
            LayoutParams params8 = new LayoutParams(LayoutParams.MATCH_PARENT, padding20 / 20);
            params8.addRule(BELOW, mIvIcon.getId());
            params8.addRule(ALIGN_LEFT, this.mTvName.getId());
            params8.topMargin = paddingOutside;
            addView(view, params8);
        }

        // Tapping anywhere in the row opens the detail screen for bean when the user is logged in,
        // and the login screen with the given tag and text otherwise.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInst().isLogined()) {
                    ActivityUtils.startTaskGameDetailActivity(getContext(), bean);
                } else {
                    ActivityUtils.startLoginActivity(getContext(), "earn_now_detail",
                            "点击立马赚钱点击进详情", true);
                }
            }
        });
    }


    /**
     * Runs only when the row is inflated from XML. The layout must contain all seven ids, or the
     * download button call below or a later setData fails on null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIvIcon = (ImageView) findViewById(R.id.item_rank_guide_iv_icon);
        mTvName = (TextView) findViewById(R.id.item_rank_guide_tv_title);
        mTvDownNum = (TextView) findViewById(R.id.item_rank_guide_down_num);
        mTvSize = (TextView) findViewById(R.id.item_rank_guide_size);
        mTvDescribe = (TextView) findViewById(R.id.item_rank_guide_describe);
        mTvPrice = (TextView) findViewById(R.id.item_rank_guide_income);
        mBtDownload = (DownloadProgressButton) findViewById(R.id.item_rank_guide_bt_download);

        mBtDownload.setGradientProgressColorByDefault();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInst().isLogined()) {
                    ActivityUtils.startTaskGameDetailActivity(getContext(), bean);
                } else {
                    ActivityUtils.startLoginActivity(getContext(), "earn_now_detail",
                            "点击立马赚钱点击进详情", true);
                }
            }
        });
    }


    /**
     * Fills every child from bean, so bean must not be null and the children must already exist
     * through one of the two construction paths. Calling it again replaces the stored item that
     * later taps use.
     */
    public void setData(ImmediatelyEarnBean bean) {
        this.bean = bean;
        {
            GlideImageLoadUtils.displayImage(getContext(), bean.gameIconUrl,
                    mIvIcon, GlideImageLoadUtils.getGameIconOptions());
        }
        mTvName.setText(bean.gameName);
        // The count is shown as given, followed by the download suffix; for example 1200 shows as
        // 1200下载.
        mTvDownNum.setText(bean.gameDownloadNum + "下载");
        // gameSize is treated as a byte count and turned into a localized short form such as a
        // value in KB or MB.
        mTvSize.setText(Formatter.formatFileSize(getContext(), bean.gameSize));
        mTvDescribe.setText(bean.gameIntro);

        mBtDownload.setDownloadInfo(bean, -1);
        // Set after setDownloadInfo. With standard View touch handling, a non-clickable child does
        // not consume the tap, leaving it to the row's own click listener.
        mBtDownload.setClickable(false);

        // For example, a prize of 50 shows as 加50币.
        mTvPrice.setText("加" + bean.prize + "币");
    }
}
