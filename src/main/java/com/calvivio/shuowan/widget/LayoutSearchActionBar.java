/*
 * Runs a search bar inflated from XML: back, voice, clear and search buttons around a text field,
 * plus a hint line that cycles through suggestions stored in preferences. When suggestions exist,
 * updateThread reposts itself every 5 seconds and starts a squash animation whose midpoint sends
 * message 199; the handler then advances number and shows the next suggestion. Typing hides the
 * hint and stops that loop, and emptying the field shows it again and restarts the loop. Searches
 * from the button or the keyboard go to the OnActionbarListener, and onActivityDestory stops the
 * loop and drops the view references.
 */
package com.calvivio.shuowan.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.search.SearchMainActivity;
import com.calvivio.shuowan.bean.table.History;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DBTool;
import com.calvivio.shuowan.utils.IMMUtils;
import com.calvivio.shuowan.utils.PreferenceWrapper;
import com.calvivio.shuowan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LayoutSearchActionBar extends LinearLayout implements View.OnClickListener,
        ExitActivityObserver.ExitActivityObserverAction {
    private ImageView mBackImage;// 返回按钮
    private LinearLayout mTubeImage;// 话筒
    private ImageView mClearImage;// 清空按钮
    private ImageView mSearchImage;// 搜索按钮
    private EditText mContentEdit;
    private TextView mHintView;
    private OnActionbarListener mOnActionbarListener;
    private PreferenceWrapper mPreferenceWrapper = new PreferenceWrapper();
    /**
     * Hint suggestions, read once in onFinishInflate; when the list is empty, the hint line is
     * hidden and no rotation runs.
     */
    private List<String> mStrings = new ArrayList<String>();
    private MyTextwatcher mMyTextwatcher;
    /**
     * Rotation counter; the shown hint is mStrings.get(number % mStrings.size()), so with 3
     * suggestions number 4 selects index 1.
     */
    private int number = 0;
    private ObjectAnimator animator;
    private boolean isHintSwapPending = false;
    /**
     * Bound to the looper of the thread that constructs the view, normally the main thread, so
     * messages and the posted updateThread run there and may touch the views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Sent once per animation while the hint is squashed flat, so the text changes
                // while it is not visible.
                case 199:
                    number++;
                    mHintView.setText(mStrings.get(number % mStrings.size()).trim());
                    break;
            }
        }
    };
    /**
     * Reposts itself before animating, so one post keeps a cycle going every 5000 ms until
     * handler.removeCallbacks drops the pending post. The swap lands about 1250 ms into each
     * cycle: the 1000 ms start delay plus half of the 500 ms animation.
     */
    public Runnable updateThread = new Runnable() {
        public void run() {
            handler.postDelayed(updateThread, 5000);
            starAnimator();
        }
    };

    public LayoutSearchActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    /**
     * Shared by the search button and the keyboard action. Empty text only shows a toast;
     * non-empty text is handed to the listener and the keyboard is hidden; with no listener set,
     * nothing happens.
     */
    private void searchIfNotEmpty(View v, String searchContent) {
        if (!TextUtils.isEmpty(searchContent)) {
            if (mOnActionbarListener != null) {
                mOnActionbarListener.search(searchContent);
                IMMUtils.hideSoftInput(getContext(), v);
            }
        } else {
            ToastUtils.showLongToast(getContext(), "内容不能为空");
        }
    }

    /**
     * 添加历史意思
     *
     * @param keyword
     */
    public void addHistory(String keyword) {
        // Blank keywords are skipped; any other keyword gets a new record stamped with the current
        // time, which is handed to DBTool.
        if (!TextUtils.isEmpty(keyword)) {
            History record = new History();
            record.setDate(System.currentTimeMillis());
            record.setKeyword(keyword);
            DBTool.addHistoryData(record);
        }
    }

    @Override
    public void onActivityDestory() {
        // Stops the hint loop and clears references. After this, methods that use the cleared
        // views, such as onClick or setEditTextContent, must not be called.
        number = 0;
        handler.removeCallbacks(updateThread);
        if (mBackImage != null) {
            mBackImage = null;
        }
        if (mTubeImage != null) {
            mTubeImage = null;
        }
        if (mClearImage != null) {
            mClearImage = null;
        }
        if (mSearchImage != null) {
            mSearchImage = null;
        }
        if (mContentEdit != null) {
            mContentEdit = null;
        }
        if (mMyTextwatcher != null) {
            mMyTextwatcher = null;
        }
        if (mOnActionbarListener != null) {
            mOnActionbarListener = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Assumes the bar was inflated with an Activity context; any other context fails this
            // cast.
            case R.id.btn_search_back:
                ((Activity) getContext()).finish();
                break;
            case R.id.btn_search_deleteall:
                // Clearing the text also runs MyTextwatcher, which shows the hint and restarts the
                // loop when suggestions exist; clearAll is then reported to the listener.
                setEditTextContent("");
                mClearImage.setVisibility(GONE);
                mTubeImage.setVisibility(VISIBLE);
                if (mOnActionbarListener != null) {
                    mOnActionbarListener.clearAll();
                }
                break;
            case R.id.search_voice_tube:
                ActivityUtils.startToSpeechActivity(getContext());
                break;
            case R.id.search_search_btn:
                // While the hint line shows, pressing search copies the current suggestion into
                // the field and searches for it. The copy triggers MyTextwatcher, which hides the
                // hint and stops the loop.
                if (mHintView.getVisibility() != GONE && mStrings.size() > 0) {
                    String searchContent = mStrings.get(number % mStrings.size());
                    mContentEdit.setText(searchContent);
                }
                searchIfNotEmpty(v, mContentEdit.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    /**
     * When a view has been inflated from the XML file, this method is called
     * right after all the child views have been added.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mStrings.clear();
        mStrings.addAll(CommonHelper.stringToList(mPreferenceWrapper.getStringValue("search_hint", "")));
        mHintView = (TextView) findViewById(R.id.layout_search_actionbar_tv_hint);
        mBackImage = (ImageView) findViewById(R.id.btn_search_back);
        mTubeImage = (LinearLayout) findViewById(R.id.search_voice_tube);
        mClearImage = (ImageView) findViewById(R.id.btn_search_deleteall);
        mSearchImage = (ImageView) findViewById(R.id.search_search_btn);
        mContentEdit = (EditText) findViewById(R.id.search_auto_remind);
        mBackImage.setOnClickListener(this);
        mTubeImage.setOnClickListener(this);
        mClearImage.setOnClickListener(this);
        mSearchImage.setOnClickListener(this);
        mContentEdit.setOnClickListener(this);
        mMyTextwatcher = new MyTextwatcher();
        mContentEdit.addTextChangedListener(mMyTextwatcher);
        mContentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's send action or an Enter key event; newlines are
                // stripped before the empty check.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    String searchContent = mContentEdit.getText().toString().replace("\n", "").trim();
                    searchIfNotEmpty(v, searchContent);
                }
                return false;
            }
        });
        // The field's own hint is blanked while the custom hint line is used, so the two never
        // overlap.
        if (mStrings.size() > 0) {
            mHintView.setVisibility(VISIBLE);
            mContentEdit.setHint("");
            mHintView.setText(mStrings.get(0).trim());
            handler.post(updateThread);
        } else {
            mHintView.setVisibility(GONE);
            mContentEdit.setHint("请输入内容");
        }
    }

    /**
     * The first match wins in this order, so text with both "游戏" and "礼包" gives KEYWORD_GAME. No
     * match also gives KEYWORD_GAME. requestMode must not be null.
     */
    public int requestMode(String requestMode) {
        if (requestMode.contains("游戏")) {
            return SearchMainActivity.KEYWORD_GAME;
        }
        if (requestMode.contains("礼包")) {
            return SearchMainActivity.KEYWORD_GIFT;
        }
        if (requestMode.contains("攻略")) {
            return SearchMainActivity.KEYWORD_ARTICLE;
        }
        if (requestMode.contains("活动")) {
            return SearchMainActivity.KEYWORD_ACTIVIY;
        }
        if (requestMode.contains("下载")) {
            return SearchMainActivity.ACTION_DOWN;
        }
        if (requestMode.contains("打开")) {
            return SearchMainActivity.ACTION_OPENED;
        }
        return SearchMainActivity.KEYWORD_GAME;
    }

    /**
     * Moves the cursor to the end of new text; empty text skips setSelection.
     */
    public void setEditTextContent(String content) {
        mContentEdit.setText(content);
        if (!TextUtils.isEmpty(content))
            mContentEdit.setSelection(content.length());
    }

    public void setOnActionbarListener(OnActionbarListener onSearchActionbarListener) {
        mOnActionbarListener = onSearchActionbarListener;
    }

    /**
     * Unlike searchIfNotEmpty, this does no empty check: the listener, if set, gets content as
     * given, and the keyboard is hidden either way.
     */
    public void setSearchContent(String content) {
        setEditTextContent(content);
        if (mOnActionbarListener != null) {
            mOnActionbarListener.search(content);
        }
        IMMUtils.hideSoftInput(getContext(), mContentEdit);
    }

    /**
     * Builds a new animator on each call. scaleY goes 1 to 0 to 1 over 500 ms after a 1000 ms
     * delay, so the hint collapses and reopens around the text swap.
     */
    public void starAnimator() {
        isHintSwapPending = true;
        animator = ObjectAnimator.ofFloat(mHintView, "scaleY",
                new float[]{1.0f, 0.0f, 1.0f});
        animator.setStartDelay(1000);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float current = (float) ((animation.getAnimatedValue()));
                // Values near 0 last several frames; isHintSwapPending limits each run to one swap.
                if (current <= 0.1 && isHintSwapPending) {
                    isHintSwapPending = false;
                    handler.sendEmptyMessage(199);
                }
            }
        });
        animator.start();
    }

    /**
     * Callbacks to the host screen: search gets the query, clearAll fires after the clear button,
     * and textLengthChangeListener gets the trimmed text after every edit.
     */
    public interface OnActionbarListener {
        void search(String searchContent);

        void clearAll();

        void textLengthChangeListener(String key);
    }

    private class MyTextwatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable content) {
            // Non-empty text stops the loop, swaps the voice button for the clear button and hides
            // the hint. Empty text reverses each of these and restarts the loop when suggestions
            // exist.
            if (content.length() > 0) {
                if (mStrings.size() > 0) {
                    handler.removeCallbacks(updateThread);
                }
                mTubeImage.setVisibility(GONE);
                mClearImage.setVisibility(VISIBLE);
                mHintView.setVisibility(GONE);
            } else {
                if (mStrings.size() > 0) {
                    handler.post(updateThread);
                }
                mTubeImage.setVisibility(VISIBLE);
                mClearImage.setVisibility(GONE);
                mHintView.setVisibility(VISIBLE);
            }
            if (mOnActionbarListener != null) {
                mOnActionbarListener.textLengthChangeListener(content.toString().trim());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }
}
