/*
 * Marks a text span that opens a screen chosen by mType when tapped, drawn in a fixed color
 * without underline. Types 1, 4 and 6 also compare the name of the tag at index mTag in the bean's
 * tag list against fixed labels to pick the target, and any other type value does nothing on
 * click.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.MessageDetailsBean;
import com.calvivio.shuowan.bean.MyJoinActivityBean;
import com.calvivio.shuowan.utils.ActivityUtils;

public class Clickable extends ClickableSpan {

    private Context mContext;
    private MessageDetailsBean mBean;
    private int mType;
    private int mTag;

    public Clickable(Context context, MessageDetailsBean bean, int tag, int type) {
        mContext = context;
        mBean = bean;
        mType = type;
        mTag = tag;
    }

    @Override
    public void onClick(View widget) {
        // Type 1 opens a screen only for one label. Type 4 opens the joined-activity list for one
        // label and the activity detail otherwise, both using mActivityBean. Type 5 opens game
        // detail with an empty extra string. Type 6 picks between an introduction screen and a
        // task game detail.
        switch (mType) {
            case 1:
                // mTag must be a valid index into mBean.tags for these branches.
                if (mBean.tags.get(mTag).tagName.equals("每日必做")) {
                    ActivityUtils.startToDailyMustCompleteActivity(mContext);
                }
                break;
            case 4:
                if (mBean.tags.get(mTag).tagName.equals("我的活动")) {
                    ActivityUtils.startToMyJoinActivity(mContext, null, mBean.mActivityBean.id);
                } else {
                    MyJoinActivityBean activityBean = mBean.mActivityBean;
                    ActivityUtils.startToActivityDetailsActivity(mContext, activityBean.id, activityBean.title);
                }
                break;
            case 5:
                ActivityUtils.startNormalGameDetailActivity(mContext, mBean.mBaseGameInfoBean, "");
                break;
            case 6:
                if (mBean.tags.get(mTag).tagName.equals("使用说明")) {
                    ActivityUtils.startGoldIntroduceActivity(mContext);
                } else {
                    ActivityUtils.startTaskGameDetailActivity(mContext, mBean.mBaseGameInfoBean);
                }
                break;
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The color is read from resources on each draw, and turning the underline off replaces
        // ClickableSpan's default underlined link look.
        ds.setColor(mContext.getResources().getColor(R.color.listofgame_background_color));
        ds.setUnderlineText(false);
    }

}
