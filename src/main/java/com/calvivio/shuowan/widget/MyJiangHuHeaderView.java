package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

/**
 * “我发布的帖子”列表的头部：当前用户的头像和昵称。
 */
public class MyJiangHuHeaderView extends LinearLayout {

    public MyJiangHuHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DisplayUtils.dip2px(context, 15);
        setPadding(padding, padding, padding, padding);

        ImageView iconImage = new ImageView(context);
        int size = DisplayUtils.dip2px(context, 50);
        addView(iconImage, new LayoutParams(size, size));
        GlideImageLoadUtils.displayCircleImage(context, UserManager.getInst().getUserIcon(), iconImage, 0, 0,
                GlideImageLoadUtils.getUserNormalOptions());

        TextView nameText = new TextView(context);
        nameText.setTextColor(0xff333333);
        nameText.setTextSize(16);
        nameText.setPadding(padding, 0, 0, 0);
        nameText.setText(UserManager.getInst().getNickName());
        addView(nameText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
