/*
 * Feeds GameListBean items into reusable GameItemLayoutHasStar rows, using the view's tag to skip
 * refilling a row that already shows the same game.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GameListBean;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;
import com.calvivio.shuowan.widget.GameItemLayoutHasStar;

import java.util.List;

/**
 * 游戏列表adapter
 *
 */
public class AdapterGameList extends Adapter<GameListBean> {

    /**
     * Passed unchanged to every setGameInfoBean call.
     */
    private int displayType;

    public AdapterGameList(Context context, int displayType, List<GameListBean> beans) {
        super(context, beans);
        this.displayType = displayType;
    }

    @Override
    public void bindView(Context context, int position, View convertView) {
        GameListBean gameListBean = items.get(position);
        GameItemLayoutHasStar gameItemHasStar = (GameItemLayoutHasStar) convertView;
        // The tag holds the icon URL of the last bean shown, so a recycled row is refilled only
        // when the URL differs; two beans sharing an icon URL are treated as the same game. The
        // background is reapplied on every bind.
        if (gameItemHasStar.getTag() != null) {
            if (!gameItemHasStar.getTag().equals(gameListBean.gameIconUrl)) {
                gameItemHasStar.setGameInfoBean(gameListBean, displayType);
                gameItemHasStar.setTag(gameListBean.gameIconUrl);
            }
        } else {
            gameItemHasStar.setTag(gameListBean.gameIconUrl);
            gameItemHasStar.setGameInfoBean(gameListBean, displayType);
        }
        gameItemHasStar.setmBackGround();
    }

    @Override
    public View newView(Context context, int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflaterUtils.inflateView(context, R.layout.game_item_layout_has_star);
        }
        return convertView;
    }

}
