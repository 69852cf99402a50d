package com.calvivio.shuowan.utils;

import android.content.Context;
import android.content.Intent;

import com.calvivio.shuowan.activities.RankingActivity;

/**
 * 榜单页跳转（其余跳转见 ActivityUtils）
 */
public class NavigationHelper {

    /** 单个榜单，type 为榜单分类 */
    public static void openRankingList(Context context, String title, int type) {
        Intent intent = new Intent(context, RankingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(RankingActivity.EXTRA_RANK_ACTIVITY_TITLE, title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
