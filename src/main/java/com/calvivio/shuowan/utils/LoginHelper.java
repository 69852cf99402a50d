package com.calvivio.shuowan.utils;

import android.content.Context;
import android.content.Intent;

import com.calvivio.shuowan.activities.shaiyishai.ActivityMyPhotos;
import com.calvivio.shuowan.activities.shaiyishai.ShaiYiShaiCommentActivity;
import com.calvivio.shuowan.activities.shaiyishai.SubmitShaiYiShaiActivity;

/**
 * 晒一晒页面跳转（其余跳转见 ActivityUtils）
 */
public class LoginHelper {

    /** 我的晒图 */
    public static void gotoMyPhotos(Context context) {
        context.startActivity(new Intent(context, ActivityMyPhotos.class));
    }

    /** 图片评论，tid 为图片ID */
    public static void gotoShaiYiShaiComment(Context context, String tid) {
        Intent intent = new Intent(context, ShaiYiShaiCommentActivity.class);
        intent.putExtra("tid", tid);
        context.startActivity(intent);
    }

    /** 提交晒图：裁剪后的图片路径与活动墙ID */
    public static void startSubmitShaiYiShai(Context context, String filePath, String wallId) {
        Intent intent = new Intent(context, SubmitShaiYiShaiActivity.class);
        intent.putExtra(SubmitShaiYiShaiActivity.EXTRA_FILE, filePath);
        intent.putExtra(SubmitShaiYiShaiActivity.EXTRA_ID, wallId);
        context.startActivity(intent);
    }
}
