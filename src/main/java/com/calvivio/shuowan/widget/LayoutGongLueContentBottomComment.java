/*
 * A comment bar for a guide page, holding an edit box, a face button, a quick-phrase button, a
 * submit button and a panel below them that shows either the expression grid or the quick-phrase
 * list. The face and phrase buttons hide the soft keyboard, open the panel with one child shown
 * and mark their own button selected. Expressions and phrases are appended to the edit box, and a
 * delete key event is sent when the user taps delete in the grid. Submit passes the text to the
 * registered listener only when the text is non-empty and a user is logged in. After
 * setRootViewId, a layout listener on the root view hides the panel when the keyboard opens and
 * reopens it when the keyboard closes, unless mBottomIsGone is set.
 */
package com.calvivio.shuowan.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.QuickPhrase;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.IMMUtils;
import com.calvivio.shuowan.utils.SmileUtils;
import com.calvivio.shuowan.utils.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * ClassName: LayoutGongLueContentBottomComment
 * Function: 攻略内容底部评论控件
 */
public class LayoutGongLueContentBottomComment extends LinearLayout implements View.OnClickListener {
    /**
     * The view ids below are looked up in onFinishInflate, so these fields are null until
     * inflation ends and any public method called before that throws.
     */
    private View mCloseView;//底部评论隐藏查看更多
    private TextView mFaceText;//底部评论表情
    private TextView mPhraseText;//底部评论快捷回复
    private EditText mEditText;//底部评论编辑框
    private TextView mSubmitText;//底部评论提交按钮
    private ExpressionLayout mExpressionLayout;//表情布局
    private LayoutQuickPhraseLayout mLayoutQuickPhraseLayout;//快捷回复布局
    private RelativeLayout mBottomLayout;
    /**
     * Stays null until set, in which case submit does nothing even with valid text.
     */
    public OnGongLueCommentSubmitListener mOnGongLueCommentSubmitListener;
    /**
     * This is true until the face or phrase button opens the panel, and it is set back to true
     * when setFaceAndPhraseVisiable hides the panel, so a panel hidden from outside stays hidden
     * when the keyboard closes.
     */
    private boolean mBottomIsGone;

    public LayoutGongLueContentBottomComment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 清空评论数据
     */
    public void cleanText() {
        // Only the edit box is cleared; the panel and the button selection keep their state.
        mEditText.setText("");
    }

    /**
     * 获取表情视图
     *
     * @return View  获取表情视图
     */
    public View getExpressionLayout() {
        return mExpressionLayout;
    }

    /**
     * 获取表情 文字选择情况
     *
     * @return int 不是VISIBLE表示没有选中
     */
    public int getFaceAndPhraseVisiable() {
        // Reports the panel as a whole, so VISIBLE does not tell which of the two children is
        // showing.
        return mBottomLayout.getVisibility();
    }

    /**
     * 获取快捷回复视图
     *
     * @return View  获取快捷回复视图
     */
    public View getQuickPhraseLayout() {
        return mLayoutQuickPhraseLayout;
    }

    @Override
    public void onClick(View v) {
        // The edit box is also registered with this listener, but its id matches no case, so its
        // clicks fall to default and change nothing here.
        switch (v.getId()) {
            case R.id.layout_gonglue_content_bottom_reply_face://表情
                // The context is cast to Activity here and in setRootViewId, so this view must be
                // inflated with an Activity context or these casts throw.
                IMMUtils.hideSoftInput((Activity) getContext());
                mBottomLayout.setVisibility(View.VISIBLE);
                // Clearing the flag lets the keyboard-close handler in setRootViewId reopen the
                // panel later.
                mBottomIsGone = false;
                mLayoutQuickPhraseLayout.setVisibility(View.GONE);
                mExpressionLayout.setVisibility(View.VISIBLE);
                mFaceText.setSelected(true);
                mPhraseText.setSelected(false);
                break;
            case R.id.layout_gonglue_content_bottom_reply_message://快捷回复
                IMMUtils.hideSoftInput((Activity) getContext());
                mBottomLayout.setVisibility(View.VISIBLE);
                mBottomIsGone = false;
                mExpressionLayout.setVisibility(View.GONE);
                mLayoutQuickPhraseLayout.setVisibility(View.VISIBLE);
                mFaceText.setSelected(false);
                mPhraseText.setSelected(true);
                break;
            case R.id.layout_gonglue_content_bottom_reply_submit://提交
                // The raw text is checked, so a comment of only spaces passes and is submitted.
                if (!TextUtils.isEmpty(mEditText.getText().toString())) {
                    // Login is checked only after the text check, so an empty box shows the
                    // fill-in hint even to a logged-out user.
                    if (UserManager.getInst().isLogined()) {
                        if (mOnGongLueCommentSubmitListener != null) {
                            mOnGongLueCommentSubmitListener.onSubmit(mEditText.getText().toString());
                        }
                    } else {
                        ToastUtils.showShortToast(getContext(), "请先登录");
                        // The typed text stays in the box, so it is still there when the user
                        // returns from login.
                        ActivityUtils.startLoginActivity(getContext(), "", "", false);
                    }
                } else {
                    ToastUtils.showShortToast(getContext(), "请填写评论内容");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCloseView = findViewById(R.id.layout_gonglue_content_bottom_close);
        mFaceText = (TextView) findViewById(R.id.layout_gonglue_content_bottom_reply_face);
        mPhraseText = (TextView) findViewById(R.id.layout_gonglue_content_bottom_reply_message);
        mEditText = (EditText) findViewById(R.id.layout_gonglue_content_bottom_reply_edit);
        mSubmitText = (TextView) findViewById(R.id.layout_gonglue_content_bottom_reply_submit);
        mExpressionLayout = (ExpressionLayout) findViewById(R.id.layout_gonglue_content_bottom_reply_expression);
        mLayoutQuickPhraseLayout = (LayoutQuickPhraseLayout) findViewById(R.id.layout_gonglue_content_bottom_reply_phrase);
        mBottomLayout = (RelativeLayout) findViewById(R.id.layout_gonglue_content_bottom_reply_bottom);

        mFaceText.setOnClickListener(this);
        mPhraseText.setOnClickListener(this);
        mSubmitText.setOnClickListener(this);
        // No case in onClick matches this id, so this registration has no effect in the shown
        // code.
        mEditText.setOnClickListener(this);

        // Starting state: the panel is hidden, and the expression grid is set as the child it
        // shows once the panel opens.
        mFaceText.setSelected(false);
        mPhraseText.setSelected(false);
        mExpressionLayout.setVisibility(View.VISIBLE);
        mLayoutQuickPhraseLayout.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.GONE);
        mBottomIsGone = true;

        //表情布局的点击监听器
        mExpressionLayout.setOnExpressionClickListener(new ExpressionLayout.OnExpressionClickListener() {
            @Override
            public void onExpressionClick(String str) {
                try {
                    // str is taken as the name of a public field of SmileUtils, and
                    // field.get(null) reads it as a static field, whose String value is turned
                    // into a Spannable with smiley images.
                    Field field = Class.forName("com.calvivio.shuowan.utils.SmileUtils").getField(str);
                    Spannable spannable;
                    spannable = SmileUtils.getSmiledText(getContext(), (String) field.get(null));
                    // Append adds at the end of the text, not at the cursor.
                    mEditText.append(spannable);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDeleteClick() {
                // With an empty box no key event is sent at all.
                if (!TextUtils.isEmpty(mEditText.getText().toString())) {
                    KeyEvent downKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    // The down and up pair imitate one press of the delete key; dispatchKeyEvent
                    // on this layout passes them to the focused child, so the edit box removes a
                    // character only when it holds focus.
                    dispatchKeyEvent(downKeyEvent);
                    KeyEvent upKeyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                    dispatchKeyEvent(upKeyEvent);
                }
            }
        });
    }

    /**
     * 设置底部评论面板表情和文字是否显示,不是VISIBLE表示没有选中
     */
    public void setFaceAndPhraseVisiable(int visiable) {
        // Does not change the selected state of the face and phrase buttons.
        mBottomLayout.setVisibility(visiable);
        // Only a hide sets the flag; showing the panel from here leaves mBottomIsGone as it was.
        if (visiable != View.VISIBLE) {
            mBottomIsGone = true;
        }
    }

    /**
     * 设置底部评论隐藏标签是否显示
     */
    public void setHideViewVisiable(int visiable) {
        // The image is found inside mCloseView, so only that image changes visibility and the
        // close view itself keeps its click area.
        if (mCloseView != null) {
            mCloseView.findViewById(R.id.layout_gonglue_content_bottom_close_image).setVisibility(visiable);
        }
    }

    public void setOnGongLueCommentSubmitListener(OnGongLueCommentSubmitListener onGongLueCommentSubmitListener) {
        this.mOnGongLueCommentSubmitListener = onGongLueCommentSubmitListener;
    }

    /**
     * 设置底部评论隐藏标签点击事件
     */
    public void setOnHideClickListener(OnClickListener onClickListener) {
        // Unlike setHideViewVisiable there is no null check, so this must run after inflation.
        mCloseView.setOnClickListener(onClickListener);
    }

    /**
     * 设置表情控件状态为未选择
     */
    public void setPFaceTextSelected() {
        mFaceText.setSelected(false);
    }

    /**
     * 设置快捷回复控件状态为未选择
     */
    public void setPhraseTextSelected() {
        mPhraseText.setSelected(false);
    }

    /**
     * 初始化参数
     *
     * @param mQuickPhraseList 快捷回复数据
     */
    public void setQuickPhrase(ArrayList<QuickPhrase> mQuickPhraseList) {
        // Each call hands a new click listener to the phrase layout, and a tapped phrase title is
        // appended to the end of the edit box.
        mLayoutQuickPhraseLayout.setQuickPhrase(mQuickPhraseList, new LayoutQuickPhraseLayout.OnQuickPhraseClickListener() {
            @Override
            public void onItemClick(String quickPhraseTitle) {
                mEditText.append(quickPhraseTitle);
            }
        });
    }

    public interface OnGongLueCommentSubmitListener {
        void onSubmit(String content);
    }

    /**
     * 监听键盘的收起还是弹出
     */
    public void setRootViewId(int rootViewId) {
        // Zero or a negative id installs nothing, so the panel is not hidden or reopened when the
        // keyboard moves.
        if(rootViewId>0){
            ((Activity) getContext()).findViewById(rootViewId).addOnLayoutChangeListener(new OnLayoutChangeListener() {
                // A change in the root's bottom edge larger than a third of the screen height
                // counts as the keyboard; for example, 1920 pixels gives a threshold of 640.
                int keyHeight = CommonHelper.getScreenHeight(getContext()) / 3;

                @Override
                public void onLayoutChange(View v, int left, int top, int right,
                                           int bottom, int oldLeft, int oldTop, int oldRight,
                                           int oldBottom) {
                    // Zero on either side skips the first layout pass. For example, with a 640
                    // threshold, a bottom edge moving from 1920 to 1100 (a drop of 820) means the
                    // keyboard opened, and 1100 back to 1920 means it closed.
                    if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {//键盘弹出
                        mBottomLayout.setVisibility(View.GONE);
                        // This layout is asked to lay out again so that it shrinks once the panel
                        // is gone.
                        LayoutGongLueContentBottomComment.this.requestLayout();
                    } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {//键盘关闭
                        // After a keyboard close the panel comes back only if a face or phrase
                        // button opened it and nothing has hidden it since.
                        if(!mBottomIsGone){
                            mBottomLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }
}
