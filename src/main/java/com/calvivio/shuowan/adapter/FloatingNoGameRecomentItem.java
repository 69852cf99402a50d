/*
 * A recommended-game tile that shows the game icon, a download progress button bound to the game's
 * download task, and an optional corner mark chosen by the game type. onFinishInflate looks up the
 * child views, and bind then fills them and sets the click handler.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.FloatingNoGameRecoment;
import com.calvivio.shuowan.utils.ImageLoader2;
import com.calvivio.shuowan.view.DownloadBtnProgressBar;

public class FloatingNoGameRecomentItem extends FrameLayout {

    private ImageView iconView;
    private DownloadBtnProgressBar progressBar;
    private ImageView markView;

    public FloatingNoGameRecomentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called after inflation has finished, because the child views are looked up in
     * onFinishInflate.
     */
    public void bind(FloatingNoGameRecoment recoment){
        ImageLoader2.displayImage(recoment.gameIconUrl, iconView, ImageLoader2.getDefaultOptions());
        progressBar.bindTask(recoment.gameId, recoment.gameName, recoment.gamePackageName, recoment.versionCode, recoment.gameDownloadUrl, recoment.gameIconUrl, recoment.gameSize);
        // recoment.type must be non-null; "rec", "new" and "hot" each choose a mark image.
        if(recoment.type.equals("rec")){
            markView.setVisibility(VISIBLE);
            markView.setImageResource(R.mipmap.game_tag);
        }else if(recoment.type.equals("new")){
            markView.setVisibility(VISIBLE);
            markView.setImageResource(R.mipmap.new_game);
        }else if(recoment.type.equals("hot")){
            markView.setVisibility(VISIBLE);
            markView.setImageResource(R.mipmap.hot_game);
        }else{
            // Any other type hides the mark, so a reused tile does not keep the mark from its
            // previous game.
            markView.setVisibility(GONE);
        }
        // A new listener replaces the old one on each bind, so clicks always go to the game bound
        // last.
        setOnClickListener(new RecomentClickListener(this, recoment));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        iconView = (ImageView) findViewById(R.id.layout_floating_no_game_item_icon);
        progressBar = (DownloadBtnProgressBar) findViewById(R.id.layout_floating_no_game_item_progressBar);
        markView = (ImageView) findViewById(R.id.layout_floating_no_game_item_mark);
    }
}
