/*
 * Binds task games in the earn list. Each row shows the icon, name, download count with formatted
 * size, intro, a status label chosen by bean.status, a mark icon for gameType 1, and a download
 * button that only displays state. Adapter position decides whether the top block shows and which
 * separator line appears. Tapping the row opens the task detail when the user is logged in, and
 * otherwise the login screen with a source tag. The bottom button opens the earn activity on its
 * all-demos tab.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.earn.ImmediatelyEarnActivity;
import com.calvivio.shuowan.bean.ImmediatelyEarnBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;

import java.util.ArrayList;

public class EarnFragmentAdapter extends BaseRecyclerViewAdapter<ImmediatelyEarnBean> {

    public EarnFragmentAdapter(Context ctx, ArrayList<ImmediatelyEarnBean> data) {
        super(ctx, data);

    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new EarnViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_earn, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, final int dataIndex, final ImmediatelyEarnBean bean) {
        final EarnViewHolder newHolder = (EarnViewHolder) holder;

        // The top block is shown only at adapter position 1. Every other position hides it, so
        // recycled rows don't keep it.
        if (position == 1) {
            newHolder.topLayout.setVisibility(View.VISIBLE);
        } else {
            newHolder.topLayout.setVisibility(View.GONE);
        }
        // The position, not the data index, is compared with the list size. When they match, the
        // item line is swapped for the bottom line.
        if (position == dataList.size()) {
            // With five beans, only position 5 takes the bottom line and hides the item line.
            newHolder.itemLine.setVisibility(View.GONE);
            newHolder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            newHolder.itemLine.setVisibility(View.VISIBLE);
            newHolder.bottomLine.setVisibility(View.GONE);
        }
        GlideImageLoadUtils.displayImage(context, bean.gameIconUrl, newHolder.icon, GlideImageLoadUtils.getGameIconOptions());
        newHolder.nameText.setText(bean.gameName);
        newHolder.infoText.setText(bean.gameDownloadNum + "下载  " + CommonHelper.formatSize(bean.gameSize));
        newHolder.introText.setText(bean.gameIntro);
        // Codes 0, 1 and 2 each get the gray color and a fixed label. Code 4 gets red with the
        // prize inserted, so a prize of 50 puts 50 between the fixed characters. Any other value,
        // 3 included, leaves statusText untouched, so a recycled row keeps the text and color it
        // had before.
        switch (bean.status) {
            case 0:
                newHolder.statusText.setTextColor(context.getResources().getColor(R.color.color_gray_text));
                newHolder.statusText.setText("已过期");
                break;
            case 1:
                newHolder.statusText.setTextColor(context.getResources().getColor(R.color.color_gray_text));
                newHolder.statusText.setText("已完成");
                break;
            case 2:
                newHolder.statusText.setTextColor(context.getResources().getColor(R.color.color_gray_text));
                newHolder.statusText.setText("已招募满");
                break;
            case 4:
                newHolder.statusText.setText("奖" + bean.prize + "币");
                newHolder.statusText.setTextColor(context.getResources().getColor(R.color.red_e8));
                break;
        }
        // The listener is set again on every bind, but it does not depend on the row and always
        // opens the earn screen on TAB_DEMO_ALL.
        newHolder.bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startToImmediatelyEarnActivity(context, ImmediatelyEarnActivity.TAB_DEMO_ALL);
            }
        });

        if (bean.gameType == 1) {
            newHolder.markIcon.setVisibility(View.VISIBLE);
        } else {
            newHolder.markIcon.setVisibility(View.GONE);
        }
        // The -1 goes to the button unchanged. Clickable is switched off after the data is set, so
        // the button shows download state while taps are left to the row layout.
        newHolder.downloadButton.setDownloadInfo(bean, -1);
        newHolder.downloadButton.setClickable(false);
        newHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is checked when the row is tapped, not when it is bound, so a user
                // who logs in later reaches the detail screen without a rebind.
                if (UserManager.getInst().isLogined()) {
                    ActivityUtils.startTaskGameDetailActivity(context, bean);
                } else {
                    ActivityUtils.startLoginActivity(context, "earn_now_detail","点击立马赚钱点击进详情",true);
                }
            }
        });
    }


    /**
     * Holds the row's child views, looked up once per inflation. The download button gets its
     * default gradient progress colors here, so binds only set data.
     */
    class EarnViewHolder extends RecyclerView.ViewHolder {
        ImageView markIcon;
        View topLayout;
        TextView introText;
        TextView bottomButton;
        RelativeLayout itemLayout;
        View bottomLine;
        View itemLine;
        ImageView icon;
        TextView nameText;
        TextView infoText;
        DownloadProgressButton downloadButton;
        TextView statusText;

        public EarnViewHolder(View itemView) {
            super(itemView);
            markIcon = (ImageView) itemView.findViewById(R.id.item_immediately_earn_mark_icon);
            topLayout = itemView.findViewById(R.id.layout_earn_top);
            introText = (TextView) itemView.findViewById(R.id.tem_immediately_earn_introduction);
            bottomButton = (TextView) itemView.findViewById(R.id.layout_earn_bottom);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_immediately_earn_item);
            bottomLine = itemView.findViewById(R.id.layout_earn_line);
            itemLine = itemView.findViewById(R.id.item_immediately_earn_line);
            icon = (ImageView) itemView.findViewById(R.id.item_immediately_earn_icon);
            nameText = (TextView) itemView.findViewById(R.id.item_immediately_earn_name);
            infoText = (TextView) itemView.findViewById(R.id.item_immediately_earn_info);
            downloadButton = (DownloadProgressButton) itemView.findViewById(R.id.item_immediately_earn_down);
            downloadButton.setGradientProgressColorByDefault();

            statusText = (TextView) itemView.findViewById(R.id.item_immediately_earn_status);
        }
    }

}
