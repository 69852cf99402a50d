package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.KaiFuKaiCeGameBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;

import java.util.List;

/**
 * 开服开测列表：图标、名称、开始时间和状态（1公测、2开测、3内测）。点击进入游戏详情。
 */
public class KaiFuKaiCeAdapter extends Adapter<KaiFuKaiCeGameBean> {

    private static final String[] STATUS = {"公测", "开测", "内测"};

    public KaiFuKaiCeAdapter(Context context, List<KaiFuKaiCeGameBean> items) {
        super(context, items);
    }

    @Override
    public void bindView(final Context context, int position, View view) {
        final KaiFuKaiCeGameBean item = items.get(position);
        GlideImageLoadUtils.displayImage(context, item.gameIcon, (ImageView) view.findViewById(R.id.item_kaifukaice_game_icon), GlideImageLoadUtils.getGameIconOptions());
        ((TextView) view.findViewById(R.id.item_kaifukaice_game_name)).setText(item.gameName);
        ((TextView) view.findViewById(R.id.item_kaifukaice_game_time)).setText(item.startTime);
        int status = "1".equals(item.status) ? 0 : "2".equals(item.status) ? 1 : "3".equals(item.status) ? 2 : -1;
        ((TextView) view.findViewById(R.id.item_kaifukaice_game_status)).setText(status < 0 ? "" : STATUS[status]);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startNormalGameDetailActivity(context, null, item.gameId);
            }
        });
    }

    @Override
    public View newView(Context context, int position, View view) {
        return LayoutInflaterUtils.inflateView(context, R.layout.item_kaifukaice_game);
    }
}
