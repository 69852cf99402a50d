/*
 * Lists the user's installed games, stored as AppLatestInfo, with an icon, a name and a time since
 * last played. The time is a timestamp in milliseconds, read from the "record" preferences with
 * the package name as the key. Tapping the play button passes the package name and game id to an
 * optional OnStartAppListener. Tapping anywhere else on the row opens the normal game detail page.
 * Only the three-argument constructor sets the listener, so with the other constructor play taps
 * do nothing.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.table.AppLatestInfo;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.PreferenceWrapper;

import java.util.ArrayList;
import java.util.Date;

public class AdapterMyGame extends BaseRecyclerViewAdapter<AppLatestInfo> {
    /**
     * Keys are package names and values are last-played times in milliseconds. A missing key reads
     * as 0, which is treated as never played.
     */
    private PreferenceWrapper preferences = new PreferenceWrapper("record");
    private OnStartAppListener startAppListener;

    public AdapterMyGame(Context context, ArrayList<AppLatestInfo> dataList) {
        super(context, dataList);
    }

    public AdapterMyGame(Context context, ArrayList<AppLatestInfo> dataList, OnStartAppListener startAppListener) {
        super(context, dataList);
        this.startAppListener = startAppListener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new MyGame(LayoutInflater.from(this.context).inflate(R.layout.item_my_mygame, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int itemType, final int position, final AppLatestInfo bean) {
        MyGame mygame = (MyGame) holder;
        GlideImageLoadUtils.displayImage(this.context, bean.gameIconUrl, mygame.iconImage, GlideImageLoadUtils.getGameIconOptions());
        mygame.nameText.setText(dataList.get(position).getGameName());
        // Only a stored time above 0 produces a relative label. That label is
        // CommonHelper.DateDiff between the stored time and now, followed by "前玩过". A value of 0
        // or less shows "暂无记录".
        if (preferences.getLongValue(bean.pkgName, 0L) > 0L) {
            mygame.timeText.setText(CommonHelper.DateDiff(new Date(preferences.getLongValue(bean.pkgName, 0L)), new Date(System.currentTimeMillis())) + "前玩过");
        } else {
            mygame.timeText.setText("暂无记录");
        }
        // The package name is copied into a final local so the click listener can capture the
        // value it had at bind time.
        final String pkgName = dataList.get(position).pkgName;
        mygame.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers adapters built with the two-argument constructor, where
                // startAppListener is never assigned.
                if (startAppListener != null) {
                    startAppListener.onStartApp(pkgName, bean.gameId);
                }
            }
        });
        mygame.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startNormalGameDetailActivity(AdapterMyGame.this.context, bean, "");
            }
        });
    }

    class MyGame extends RecyclerView.ViewHolder {
        ImageView iconImage;
        TextView nameText;
        TextView timeText;
        TextView playButton;

        public MyGame(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.img_my_mygame);
            nameText = (TextView) itemView.findViewById(R.id.tv_gamename);
            timeText = (TextView) itemView.findViewById(R.id.tv_gametime);
            playButton = (TextView) itemView.findViewById(R.id.my_mygame_play_button);
        }
    }

    /**
     * Implemented by the screen that owns the list. It receives the package name and game id of
     * the row whose play button was tapped, and decides how to start the game.
     */
    public interface OnStartAppListener {
        void onStartApp(String packageName, String gameId);
    }
}
