/*
 * Shows a list of shared games where each row can slide between a normal state and one that
 * exposes a clear button, and reports clear taps through a listener. createViewHolder records
 * every holder it makes in shareHolders. That lets openItemAnimation and closeItemAnimation set
 * animationMode and animate all of those holders at once, including ones not currently bound.
 * bindViewHolder reads the same animationMode, so a recycled row is set straight to the matching
 * open or closed state without animation. A row tap opens the game's detail screen; a clear tap
 * goes to the listener with the game id and the row's current adapter position.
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
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;
import com.calvivio.shuowan.widget.ShareGameLayout;

import java.util.ArrayList;
import java.util.List;

public class ShareGameAdapter extends BaseRecyclerViewAdapter<BaseGameInfoBean> {

    public static final int NORMAL = 1000;
    public static final int SLIDE = 2000;
    /**
     * Only ever NORMAL or SLIDE. bind() and the clear button visibility check read it on each
     * bind, so it must change before rows are rebound.
     */
    private int animationMode = NORMAL;

    /**
     * Holders are added in createViewHolder and not removed in this class, so a mode switch
     * reaches every holder the RecyclerView has created, whether on screen or pooled.
     */
    private List<MyShare> shareHolders = new ArrayList<>();

    /**
     * Static, so every instance shares it and each constructor call replaces it; clear taps in an
     * older instance go to the listener passed most recently.
     */
    public static CollectArticleAdapter.OnClickRemovedListener mOnClickRemovedListener = null;

    public ShareGameAdapter(Context context, ArrayList<BaseGameInfoBean> infos, CollectArticleAdapter.OnClickRemovedListener OnClickRemovedListenerictionary) {
        super(context, infos);
        mOnClickRemovedListener = OnClickRemovedListenerictionary;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        MyShare holder = new MyShare(LayoutInflater.from(context).inflate(R.layout.item_my_share_game, parent, false));
        shareHolders.add(holder);
        return holder;
    }

    @Override
    protected void bindViewHolder(final RecyclerView.ViewHolder holder, final int position, int itemViewType, final BaseGameInfoBean item) {
        final MyShare share = (MyShare) holder;
        // Puts the layout into the state for animationMode before the fields are filled, so a
        // holder recycled after a mode switch does not keep its old slide position.
        share.bind();

        if (animationMode == NORMAL) {
            share.clearButton.setVisibility(View.GONE);
        } else {
            share.clearButton.setVisibility(View.VISIBLE);
        }

        // The mark icon shows only when gameType is exactly 1; any other value hides it, which
        // also resets a recycled row.
        if (item.gameType == 1) {
            share.markIcon.setVisibility(View.VISIBLE);
        } else {
            share.markIcon.setVisibility(View.GONE);
        }
        GlideImageLoadUtils.displayImage(context, item.gameIconUrl, share.gameIcon, GlideImageLoadUtils.getIconNormalOptions());
        share.titleView.setText(item.gameName);
        // Joins the raw download count, a label and the formatted size; for example, a count of
        // 1200 gives text starting "1200下载  " followed by what CommonHelper.formatSize returns for
        // gameSize.
        share.infoView.setText(item.gameDownloadNum + "下载  " + CommonHelper.formatSize(item.gameSize));
        share.introView.setText(item.gameIntro);
        share.downloadButton.setDownloadInfo(item, -1);
        share.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first stops a second tap from sending a duplicate removal.
                // It stays unclickable until openItemAnimation runs again, because binding does
                // not reset it.
                share.clearButton.setClickable(false);
                // The position is read at tap time rather than using the bound position, because
                // earlier removals can shift rows. It can be RecyclerView.NO_POSITION (-1) while a
                // layout update is pending.
                ShareGameAdapter.mOnClickRemovedListener.onGetCollectId(share.clearButton, item.gameId, holder.getAdapterPosition());
            }
        });
        share.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startNormalGameDetailActivity(context, item, "");
            }
        });
    }

    /**
     * Returns every created holder to normal: clear buttons become unclickable and each layout
     * runs its closing animation. Rows bound afterwards get close() directly through bind().
     */
    public void closeItemAnimation() {
        animationMode = NORMAL;
        for (MyShare holder : shareHolders) {
            holder.clearButton.setClickable(false);
            holder.closeItemAnimation();
        }
    }

    /**
     * Switches to SLIDE, makes every created clear button clickable again and runs each layout's
     * opening animation.
     */
    public void openItemAnimation() {
        animationMode = SLIDE;
        for (MyShare holder : shareHolders) {
            holder.clearButton.setClickable(true);
            holder.openItemAnimation();
        }
    }

    /**
     * A non-static inner class, so bind() can read the adapter's current animationMode and the
     * constructor can reach context.
     */
    private class MyShare extends RecyclerView.ViewHolder {
        ShareGameLayout layout;
        ImageView clearButton;
        ImageView gameIcon;
        TextView infoView;
        TextView introView;
        TextView titleView;
        DownloadProgressButton downloadButton;
        ImageView markIcon;

        public MyShare(View view) {
            super(view);
            layout = (ShareGameLayout) view.findViewById(R.id.item_my_share_game_layout_root);
            clearButton = (ImageView) view.findViewById(R.id.item_my_share_game_iv_clear);
            gameIcon = (ImageView) view.findViewById(R.id.item_my_share_game_game_icon);
            titleView = (TextView) view.findViewById(R.id.item_my_share_game_title);
            infoView = (TextView) view.findViewById(R.id.item_my_share_game_game_info);
            introView = (TextView) view.findViewById(R.id.item_my_share_game_introduction);
            markIcon = (ImageView) view.findViewById(R.id.item_my_share_game_mark_icon);
            downloadButton = (DownloadProgressButton) view.findViewById(R.id.item_my_share_game_roundProgressBar);
            // Download button colours are set once per holder at creation rather than on each
            // bind, since they do not depend on the item.
            downloadButton.setBgColor(context.getResources().getColor(R.color.download_button_bg));
            downloadButton.setGradientProgressColorByDefault();
            downloadButton.setOpenTextColor(context.getResources().getColor(R.color.download_progress_color));
            downloadButton.setIdleTextColor(context.getResources().getColor(R.color.white));
        }

        /**
         * Sets the layout state without animation. An animationMode other than the two constants
         * would leave the layout as it was.
         */
        public void bind() {
            switch (animationMode) {
                case NORMAL:
                    layout.close();
                    break;
                case SLIDE:
                    layout.open();
                    break;
            }
        }

        public void closeItemAnimation() {
            layout.closeAnimation();
        }

        public void openItemAnimation() {
            layout.openAnimation();
        }
    }
}
