/*
 * Shows the related-reading part of a guide detail page: a comment count, an optional no-comments
 * notice, and a list of titled rows that each open their own guide page. A more button opens the
 * related-reading list for the stored game id. The constructor registers for activity-exit
 * callbacks, onFinishInflate finds the child views, and setGongLueContentAboutRead rebuilds the
 * rows from fresh data. onActivityDestory empties and nulls the list and containers, so the
 * setters are only usable before it runs.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GongLueContentInit;
import com.calvivio.shuowan.bean.RequireNewsBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.ActivityUtils;

import java.util.ArrayList;

public class GongLueDetailAboutReadLayout extends LinearLayout implements View.OnClickListener, ExitActivityObserver.ExitActivityObserverAction {

    private TextView mTvCommentCount;
    private LinearLayout mReadList;

    /**
     * The items currently shown, as its own list; it is cleared and refilled on each
     * setGongLueContentAboutRead call.
     */
    private ArrayList<RequireNewsBean> mGongLueContentReadList = new ArrayList<>();
    /**
     * Set only by setGongLueContentAboutRead. A tap on the more button before any data is set
     * passes null.
     */
    private String mGameId;
    private TextView mTvMore;

    private TextView mNoneComment;
    private LinearLayout mAboutRead;
    public GongLueDetailAboutReadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registration uses the construction context and happens before the children are inflated.
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    public void onActivityDestory() {
        //在destory中进行对象的置空
        if (mGongLueContentReadList != null) {
            mGongLueContentReadList.clear();
            mGongLueContentReadList = null;
        }
        if (mReadList != null) {
            mReadList.removeAllViews();
            mReadList = null;
        }
        if (mAboutRead != null) {
            mAboutRead.removeAllViews();
            mAboutRead = null;
        }
        if (mTvMore != null) {
            mTvMore.setOnClickListener(null);
            mTvMore = null;
        }
        mTvCommentCount = null;
        mNoneComment = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_gongluecontent_btn_read_more){
            ActivityUtils.startToMoreRelatedReadingActivity(getContext(), mGameId);
        }
    }

    //初始化UI
    private void initView(View view) {
        // findViewById here searches this layout's own children, so it only finds them after
        // inflation.
        mTvMore = (TextView) findViewById(R.id.activity_gongluecontent_btn_read_more);
        mTvCommentCount = (TextView) findViewById(R.id.activity_gongluecontent_comment_count);
        mReadList = (LinearLayout) findViewById(R.id.activity_gongluecontent_lay_gl_about_read);
        mAboutRead = (LinearLayout) findViewById(R.id.activity_gongluecontent_about_read_layout);
        mNoneComment = (TextView) findViewById(R.id.activity_gongluecontent_comment_none);
        mTvMore.setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView(this);
    }

    /**
     * 相关阅读
     */
    public void setGongLueContentAboutRead(ArrayList<RequireNewsBean> list, GongLueContentInit body, String gameId) {
        // Clearing both the data list and mReadList first makes repeated calls replace the rows
        // instead of appending. list must not be null, because addAll would throw; body
        // contributes only totalComments.
        mGameId = gameId;
        mGongLueContentReadList.clear();
        mReadList.removeAllViews();
        mGongLueContentReadList.addAll(list);
        LayoutInflater inflater;
        mTvCommentCount.setText(String.valueOf(body.totalComments));
        mAboutRead.setVisibility(View.VISIBLE);
        for (int i = 0; i < mGongLueContentReadList.size(); i++) {
            inflater = LayoutInflater.from(getContext());
            // Inflated with a null root, so the root attributes of the item XML are not applied as
            // layout params; mReadList.addView supplies defaults instead.
            View gl_about_read = inflater.inflate(
                    R.layout.item_gonglve_about_read, null);
            TextView title_item = (TextView) gl_about_read.findViewById(R.id.tv_gl_about_read_title);
            title_item.setText(mGongLueContentReadList.get(i).title);
            mReadList.addView(gl_about_read);
            // Copied into a final local so each row's listener keeps its own id; for example, the
            // third row always opens the third item's guide.
            final String id = mGongLueContentReadList.get(i).id;
            gl_about_read.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startActivityGongLueContent(getContext(), id);
                }
            });
        }

    }

    public void setCommentAdd(int count) {

        // Shows one more than the given count, e.g. 4 is shown as 5, so the caller passes the
        // count from before the new comment.
        mTvCommentCount.setText(String.valueOf(count + 1));
    }

    public void setNoneComment(boolean b) {
        // true shows the notice; false uses GONE, so the notice also takes no space.
        mNoneComment.setVisibility(b ? VISIBLE : GONE);
    }
}
