/*
 * Lists saved articles with the same slide-to-clear rows as the share game and gift lists: created
 * holders are kept in shareHolders, the mode switch methods animate all of them, and
 * bindViewHolder reapplies the current mode to recycled rows. Unlike those lists, the removal
 * listener here is an instance field, so each adapter keeps its own listener. Rows with a video
 * URL show a play icon that opens the video player, and a row tap opens the article content screen
 * by articleId.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.CollectArticleBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.widget.ShareNewsLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe : 分享中的攻略列表适配器
 */
public class ShareNewsAdapter extends BaseRecyclerViewAdapter<CollectArticleBean> {

    public static final int NORMAL = 1000;
    public static final int SLIDE = 2000;
    /**
     * Either NORMAL or SLIDE; it decides both the layout state and the clear button visibility on
     * each bind.
     */
    private int animationMode = NORMAL;
    /**
     * Filled in createViewHolder and not pruned here, so mode switches reach all holders created
     * so far.
     */
    private List<MyShare> shareHolders = new ArrayList<>();
    /**
     * A per-instance field, so constructing another adapter does not change this one's listener.
     */
    public CollectArticleAdapter.OnClickRemovedListener mOnClickRemovedListener = null;

    public ShareNewsAdapter(Context context, ArrayList<CollectArticleBean> infos, CollectArticleAdapter.OnClickRemovedListener OnClickRemovedListenerictionary) {
        super(context, infos);
        this.mOnClickRemovedListener = OnClickRemovedListenerictionary;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        MyShare holder = new MyShare(LayoutInflater.from(context).inflate(R.layout.item_my_share_news, parent, false));
        shareHolders.add(holder);
        return holder;
    }

    @Override
    protected void bindViewHolder(final RecyclerView.ViewHolder holder, final int position, int itemViewType, final CollectArticleBean item) {
        final MyShare share = (MyShare) holder;
        // Sets the layout to the current mode before filling the row, so recycled holders match
        // the mode.
        share.bind();

        if (animationMode == NORMAL) {
            share.clearButton.setVisibility(View.GONE);
        } else {
            share.clearButton.setVisibility(View.VISIBLE);
        }
        GlideImageLoadUtils.displayImage(context, item.contentIconUrl, share.newsIcon, GlideImageLoadUtils.getIconNormalOptions());
        share.titleView.setText(item.articleTitle);
        share.infoView.setText(item.articleContent);
        // TextUtils.isEmpty is true for both null and "", so either value hides the play icon. The
        // play listener is set only in the else branch; a recycled holder keeps its older
        // listener, but the hidden icon cannot be tapped.
        if (TextUtils.isEmpty(item.videoUrl)) {
            share.playIcon.setVisibility(View.GONE);
        } else {
            share.playIcon.setVisibility(View.VISIBLE);
            share.playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startVideoPlayerActivity(context, "", item.videoUrl);
                }
            });
        }
        share.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a second tap from sending a duplicate removal. Only openItemAnimation
                // re-enables it.
                share.clearButton.setClickable(false);
                // Reads the adapter position at tap time because removals shift rows. It may be
                // RecyclerView.NO_POSITION (-1) while an update is pending.
                ShareNewsAdapter.this.mOnClickRemovedListener.onGetCollectId(share.clearButton, item.articleId, holder.getAdapterPosition());
            }
        });
        share.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivityGongLueContent(context, item.articleId);
            }
        });
    }

    /**
     * Sets NORMAL, disables every created clear button and runs each layout's closing animation.
     */
    public void closeItemAnimation() {
        animationMode = NORMAL;
        for (MyShare holder : shareHolders) {
            holder.clearButton.setClickable(false);
            holder.closeItemAnimation();
        }
    }

    /**
     * Sets SLIDE, re-enables every created clear button and runs each layout's opening animation.
     */
    public void openItemAnimation() {
        animationMode = SLIDE;
        for (MyShare holder : shareHolders) {
            holder.clearButton.setClickable(true);
            holder.openItemAnimation();
        }
    }

    private class MyShare extends RecyclerView.ViewHolder {
        ShareNewsLayout layout;
        ImageView clearButton;
        ImageView newsIcon;
        ImageView playIcon;
        TextView infoView;
        TextView titleView;

        public MyShare(View view) {
            super(view);
            layout = (ShareNewsLayout) view.findViewById(R.id.item_my_share_news_layout_root);
            clearButton = (ImageView) view.findViewById(R.id.item_my_share_news_clear);
            newsIcon = (ImageView) view.findViewById(R.id.item_my_share_news_icon);
            playIcon = (ImageView) view.findViewById(R.id.item_my_share_news_play);
            titleView = (TextView) view.findViewById(R.id.item_my_share_news_title);
            infoView = (TextView) view.findViewById(R.id.item_my_share_news_info);
        }

        /**
         * Applies the state without animation; an animationMode outside the two constants leaves
         * the layout unchanged.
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
