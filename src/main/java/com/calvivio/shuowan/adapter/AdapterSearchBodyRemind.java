/*
 * Shows search suggestions in two row kinds chosen per item by isMatch: a matched game row with
 * icon, highlighted name, download count and size, description and download button, or a plain row
 * with just the name. The keyword set through setmKeyword is passed to the name highlighting of
 * both kinds at bind time, so rows already bound keep the old keyword until they are bound again.
 * Tapping a matched row opens the game detail screen, while tapping a plain row hands the game
 * name to the OnClickItemListener. The list given to the constructor is held as is, so the
 * caller's later changes show up once the adapter is notified.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.search.myinterface.OnClickItemListener;
import com.calvivio.shuowan.bean.RemindBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;

import java.util.ArrayList;
import java.util.List;

public class AdapterSearchBodyRemind extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The empty list is replaced in the constructor by the caller's list, which getItemCount and
     * binding read directly; a null list would fail in getItemCount.
     */
    private List<RemindBean> reminds = new ArrayList<>();
    private String keyword;
    private OnClickItemListener itemClickListener;

    /**
     * The only two view types; onCreateViewHolder builds a match holder for viewTypeMatch and a
     * normal holder for any other value.
     */
    private final int viewTypeMatch = 0;
    private final int viewTypeNormal = 1;


    public AdapterSearchBodyRemind(Context context, List<RemindBean> reminds) {
        this.reminds = reminds;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return reminds.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Chosen per position, so one list can mix both kinds, and RecyclerView only reuses a
        // holder for a row of the same type.
        if (reminds.get(position).isMatch()) {
            return viewTypeMatch;
        } else {
            return viewTypeNormal;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Recomputes the type from the item instead of checking the holder's class, so the item at
        // this position must still have the isMatch value it had when its holder was chosen, or
        // the cast fails.
        if (getItemViewType(position) == viewTypeMatch) {
            MatchViewHolder matchViewHolder = (MatchViewHolder) holder;
            final RemindBean remind = reminds.get(position);
            GlideImageLoadUtils.displayImage(context, remind.gameIconUrl, matchViewHolder.icon, GlideImageLoadUtils.getGameIconOptions());
            // The name goes through CommonHelper.setTextMultiColor with the current keyword and
            // the lvse colour; keyword stays null until setmKeyword is first called.
            CommonHelper.setTextMultiColor(context, matchViewHolder.name, keyword, remind.gameName, context.getResources().getColor(R.color.lvse));
            // For example a download count of 1200 shows "1200下载", two spaces, then the size as
            // formatted by CommonHelper.formatSize.
            matchViewHolder.info.setText(remind.gameDownloadNum + "下载"+"  "+ CommonHelper.formatSize(remind.gameSize));
            matchViewHolder.introduce.setText(remind.getDiscribe());
            matchViewHolder.downloadButton.setDownloadInfo(remind, -1);
            matchViewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtils.startNormalGameDetailActivity(context, remind, "");
                }
            });

            //标记小图标
            if (remind.gameType == 1) {
                matchViewHolder.markIcon.setVisibility(View.VISIBLE);
            } else {
                matchViewHolder.markIcon.setVisibility(View.GONE);
            }
        } else {
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            // Copied into a final local so the click handler reports the name bound here, not
            // whatever the row shows later.
            final String gameName = reminds.get(position).gameName;
            CommonHelper.setTextMultiColor(context, normalViewHolder.recordText, keyword, reminds.get(position).gameName, context.getResources().getColor(R.color.lvse));

            //点击条目，回调游戏名
            normalViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on plain rows do nothing until setOnClickItemListener has been called.
                    if (itemClickListener != null) {
                        itemClickListener.onClickItemListener(gameName);
                    }
                }
            });
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeMatch) {
            // Matched rows use the search result layout and plain rows the local history layout,
            // so the ids looked up in each holder must exist in those layouts.
            return new MatchViewHolder(inflater.inflate(R.layout.item_search_result_view, parent, false));
        } else {
            return new NormalViewHolder(inflater.inflate(R.layout.item_search_local_history, parent, false));
        }
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.itemClickListener = listener;
    }


    private class MatchViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        ImageView markIcon;
        ImageView icon;
        TextView name;
        TextView info;
        TextView introduce;
        DownloadProgressButton downloadButton;

        public MatchViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView;
            markIcon = (ImageView) itemView.findViewById(R.id.item_searcy_result_view_mark_icon);
            icon = (ImageView) itemView.findViewById(R.id.item_searcy_result_view_icon);
            name = (TextView) itemView.findViewById(R.id.item_searcy_result_view_name);
            info = (TextView) itemView.findViewById(R.id.item_searcy_result_view_info);
            introduce = (TextView) itemView.findViewById(R.id.item_searcy_result_view_introduce);
            downloadButton = (DownloadProgressButton) itemView.findViewById(R.id.item_searcy_result_view_down);
        }
    }

    private class NormalViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView recordText;

        public NormalViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView;
            recordText = (TextView) itemView.findViewById(R.id.search_history_local_record);
        }
    }


    /**
     * Takes effect only when rows are bound again; rows already on screen need a notify call to
     * pick up the new keyword.
     */
    public void setmKeyword(String keyword) {
        this.keyword = keyword;
    }
}
