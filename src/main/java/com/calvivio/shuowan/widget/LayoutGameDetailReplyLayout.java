/*
 * Hosts the reply bar of a game detail screen: an edit box that starts disabled, a switch between
 * an expression panel and a quick-phrase panel inside a bottom area, a rating bar with a grade
 * word, and a submit button that only shows a toast. Tapping the face tab or the phrase tab hides
 * the soft keyboard and swaps which panel is visible and which tab is selected. setQuickPhraseBean
 * must be called after inflation to wire the phrase panel, the phrase tab and the rating listener.
 * setRootViewId hooks a layout listener that collapses the bottom area when the keyboard appears.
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.QuickPhrase;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.IMMUtils;
import com.calvivio.shuowan.utils.SmileUtils;
import com.calvivio.shuowan.utils.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class LayoutGameDetailReplyLayout extends LinearLayout {

    private TextView mFaceText;
    private TextView mPhraseText;

    private ExpressionLayout mExpressionLayout;
    private LayoutQuickPhraseLayout mLayoutQuickPhraseLayout;
    private EditText mEditText;

    private RelativeLayout mBottomLayout;

    private TextView mSubmitText;
    private RatingBar mRatingBar;
    private TextView mLevelText;

    /**
     * Id of a view in the hosting Activity that is watched for keyboard-driven shrinking; only
     * positive ids are acted on.
     */
    private int mRootViewId;

    public LayoutGameDetailReplyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mFaceText = (TextView) findViewById(R.id.layout_game_detail_reply_face);
        mPhraseText = (TextView) findViewById(R.id.layout_game_detail_reply_message);
        mExpressionLayout = (ExpressionLayout) findViewById(R.id.layout_game_detail_reply_expression);
        mLayoutQuickPhraseLayout = (LayoutQuickPhraseLayout) findViewById(R.id.layout_game_detail_reply_phrase);
        mEditText = (EditText) findViewById(R.id.layout_game_detail_reply_edit);
        mSubmitText = (TextView) findViewById(R.id.layout_game_detail_reply_submit);
        mRatingBar = (RatingBar) findViewById(R.id.layout_game_detail_reply_star);
        mLevelText = (TextView) findViewById(R.id.layout_game_detail_reply_level);
        mBottomLayout = (RelativeLayout) findViewById(R.id.layout_game_detail_reply_bottom);

        // The edit box starts disabled, and no code in this class enables it.
        mEditText.setEnabled(false);
        mFaceText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext() is cast to Activity, so this layout must be inflated with an
                // Activity context or the tap throws ClassCastException.
                IMMUtils.hideSoftInput((Activity) getContext());

                mBottomLayout.setVisibility(VISIBLE);
                mLayoutQuickPhraseLayout.setVisibility(GONE);
                mExpressionLayout.setVisibility(VISIBLE);
                mFaceText.setSelected(true);
                mPhraseText.setSelected(false);
            }
        });

        // Both panels start hidden, and only a tab tap reveals one of them.
        mExpressionLayout.setVisibility(GONE);
        mLayoutQuickPhraseLayout.setVisibility(GONE);

        mExpressionLayout.setOnExpressionClickListener(new ExpressionLayout.OnExpressionClickListener() {
            @Override
            public void onExpressionClick(String expression) {
                try {
                    // 表情名对应 SmileUtils 中的同名静态字段
                    Class<?> vColorTheme = Class.forName("com.calvivio.shuowan.utils.SmileUtils");
                    // getField finds only public fields, so an expression name with no matching
                    // public field lands in the NoSuchFieldException branch and nothing is
                    // appended.
                    Field field = vColorTheme.getField(expression);
                    String temp = (String) field.get(null);
                    // SmileUtils.getSmiledText turns the field's string value into a Spannable,
                    // which append adds at the end of the text rather than at the cursor.
                    Spannable span = SmileUtils.getSmiledText(getContext(), temp);
                    mEditText.append(span);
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
                // The key events are skipped when the box is already empty.
                if (!TextUtils.isEmpty(mEditText.getText().toString())) {
                    // A full down-then-up pair of KEYCODE_DEL is sent to the edit box's key listener
                    // so that it counts as one complete delete key press.
                    KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    mEditText.getKeyListener().onKeyDown(mEditText, mEditText.getText(), KeyEvent.KEYCODE_DEL, down);
                    KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                    mEditText.getKeyListener().onKeyUp(mEditText, mEditText.getText(), KeyEvent.KEYCODE_DEL, up);
                }
            }
        });

        mSubmitText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit only shows a notice; no comment text or score is read or sent.
                ToastUtils.showLongToast(getContext(), "示例应用评论系统升级暂不支持评论!");
            }
        });
    }

    /**
     * Hands the phrase list to the phrase panel, where each tap appends the phrase to the edit
     * box, and only then wires the phrase tab and the rating bar, so those two do nothing before
     * this call.
     */
    public void setQuickPhraseBean(ArrayList<QuickPhrase> phraseArrayList) {
        mLayoutQuickPhraseLayout.setQuickPhrase(phraseArrayList, new LayoutQuickPhraseLayout.OnQuickPhraseClickListener() {
            @Override
            public void onItemClick(String phrase) {
                if (mEditText != null) {
                    mEditText.append(phrase);
                }
            }
        });
        mPhraseText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IMMUtils.hideSoftInput((Activity) getContext());

                mBottomLayout.setVisibility(VISIBLE);
                mLayoutQuickPhraseLayout.setVisibility(VISIBLE);
                mExpressionLayout.setVisibility(GONE);
                mPhraseText.setSelected(true);
                mFaceText.setSelected(false);
            }
        });

        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // The float rating is turned into a grade word by getGradeText.
                mLevelText.setText(getGradeText(v));
            }
        });
    }

    /**
     * Clamps the score to 1..5 and then truncates it: 3.5 gives 3 and 一般, 0.5 is raised to 1 and
     * gives 糟糕, and 7 drops to 5 and gives 力荐. Only NaN fails both comparisons and casts to 0,
     * which reaches the empty default.
     */
    private String getGradeText(float score) {
        if (score < 1) {
            score = 1;
        } else if (score > 5) {
            score = 5;
        }
        switch ((int) score) {
            case 5:
                return "力荐";
            case 4:
                return "不错";
            case 3:
                return "一般";
            case 2:
                return "较差";
            case 1:
                return "糟糕";
            default:
                return "";
        }
    }

    public void setOnCommentSubmitListener(OnCommentSubmitListener onCommentSubmitListener) {
        mOnCommentSubmitListener = onCommentSubmitListener;
    }

    public OnCommentSubmitListener mOnCommentSubmitListener;

    public interface OnCommentSubmitListener {
        void onSubmit(String comment, String score);
    }

    /**
     * Clears the face tab's selected state rather than setting it.
     */
    public void setPFaceTextSelected() {
        mFaceText.setSelected(false);
    }

    /**
     * Also clears a selected state, here the phrase tab's.
     */
    public void setPhraseTextSelected() {
        mPhraseText.setSelected(false);
    }

    public ExpressionLayout getExpressionLayout() {
        return mExpressionLayout;
    }

    public LayoutQuickPhraseLayout getQuickPhraseLayout() {
        return mLayoutQuickPhraseLayout;
    }

    /**
     * Each call with a positive id adds another layout listener to the Activity's view with that
     * id; an id of zero or below only stores the value.
     */
    public void setRootViewId(int id) {
        mRootViewId = id;
        if (mRootViewId > 0) {
            Activity activity = (Activity) getContext();
            View view = activity.findViewById(mRootViewId);
            view.addOnLayoutChangeListener(new OnLayoutChangeListener() {

                // A drop of more than a third of the screen height counts as the keyboard opening;
                // on a 1920-pixel screen the threshold is 640.
                private int keyHeight = CommonHelper.getScreenHeight(getContext()) / 3;

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Zero bottoms are ignored so that the first layout pass, where oldBottom is
                    // 0, does not trigger. When bottom goes from 1800 to 1000, the drop of 800
                    // exceeds 640, so the panels are hidden and both tabs are deselected.
                    if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                        mBottomLayout.setVisibility(GONE);
                        mFaceText.setSelected(false);
                        mPhraseText.setSelected(false);

                        // Relayouts this whole bar so that the hidden bottom area gives up its
                        // space.
                        LayoutGameDetailReplyLayout.this.requestLayout();
                    }
                }
            });
        }
    }

    /**
     * Empties the edit box; the null check covers a call made before inflation finishes.
     */
    public void cleanText() {
        if (mEditText != null) {
            mEditText.setText("");
        }
    }
}
