/*
 * Builds a templated dialog with a title bar, a swappable center area and confirm and cancel
 * buttons, which subclasses customize through overridable hooks. onCreate inflates the shared
 * frame and looks up its views, then inflates the layout from centerViewId into the center
 * container. It then calls initCenterView, applies the title background and close icon from
 * setTitleLayoutBg and setTopCancelBg, and wires the buttons. Each instance registers with
 * ExitActivityObserver when constructed, and onActivityDestory drops view references, runs the
 * subclass release hook and empties the center container. The public setters use views found in
 * onCreate, so they only work from initCenterView onward and until that teardown.
 */
package com.calvivio.shuowan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;

public abstract class BaseDialog extends Dialog implements ExitActivityObserver.ExitActivityObserverAction {

    protected TextView mTvTitle, mTvConfirm;
    private LinearLayout mTitleBgLayout;
    private LinearLayout mTopCancelBtnLayout;

    private TextView mTvBottomCancelButton;
    private ImageView mTopCancelButton;

    private ImageView mIvBgLeft, mIvBgRight;

    protected LinearLayout mBtnLayout;

    private LinearLayout mCenterViewLayout;

    protected String mContentText;

    private View mCenterView;

    /**
     * Registers with the exit observer through getContext(), tying the dialog to the context it
     * was built with; this form uses the default dialog theme.
     */
    public BaseDialog(Context context, String contentText) {
        super(context);
        mContentText = contentText;
        ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);
    }

    /**
     * Same as the constructor above but with an explicit theme resource.
     */
    public BaseDialog(Context context, int themeResId, String contentText) {
        super(context, themeResId);
        mContentText = contentText;
        ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);
    }

    /**
     * Reached through the observer when the owning activity goes away. It clears view references
     * and calls release while the center container still holds its children. The null check covers
     * a dialog that was never shown, where onCreate never assigned the container.
     */
    @Override
    public void onActivityDestory() {
        mTvConfirm = null;
        mTvTitle = null;
        mTvBottomCancelButton = null;
        mTopCancelButton = null;
        release();
        mCenterView = null;
        if (mCenterViewLayout != null) {
            mCenterViewLayout.removeAllViews();
            mCenterViewLayout = null;
        }
    }

    /**
     * 关联中间view的id
     */
    protected int centerViewId() {
        // The default center is a single text view. A subclass returning 0 or less gets no
        // inflated view, and its initCenterView receives the empty container.
        return R.layout.base_dialog_content_text_layout;
    }

    /**
     * 初始化中间view
     */
    protected void initCenterView(View centerView) {
        // Receives the center container rather than the inflated view, so the lookup searches its
        // children; an empty or null text leaves the layout's own text in place.
        if (!TextUtils.isEmpty(mContentText)) {
            ((TextView) centerView.findViewById(R.id.base_dialog_content_text))
                    .setText(mContentText);
        }
    }

    /**
     * The default confirm only closes the dialog; subclasses override it and either call this or
     * dismiss on their own.
     */
    protected void onClickConfirmBtn() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_base_dialog);

        mTvTitle = (TextView) this.findViewById(R.id.layout_base_dialog_title);
        mTitleBgLayout = (LinearLayout) findViewById(R.id.layout_base_dialog_title_bg);
        mTopCancelBtnLayout = (LinearLayout) findViewById(R.id.layout_floating_permission_dialog_close_layout);
        mCenterViewLayout = (LinearLayout) findViewById(R.id.layout_floating_permission_dialog_centent_view);

        mTvConfirm = (TextView) this
                .findViewById(R.id.layout_floating_permission_dialog_opend);
        mTvBottomCancelButton = (TextView) this
                .findViewById(R.id.layout_floating_permission_dialog_cancel);
        mTopCancelButton = (ImageView) this
                .findViewById(R.id.layout_floating_permission_dialog_close);
        mIvBgLeft = (ImageView) findViewById(R.id.layout_base_dialog_title_bg_left);
        mIvBgRight = (ImageView) findViewById(R.id.layout_base_dialog_title_bg_right);
        mBtnLayout = (LinearLayout) findViewById(R.id.layout_floating_permission_dialog_btn_layout);

        // centerViewId is read here in onCreate rather than in the constructor, so subclass fields
        // set after super() are already in place.
        if (centerViewId() > 0) {
            mCenterView = LayoutInflaterUtils.inflateView(getContext(), centerViewId());
        }
        if (mCenterView != null) {
            mCenterViewLayout.addView(mCenterView);
        }
        // Runs after every view lookup, so a subclass initCenterView can call the title and button
        // setters.
        initCenterView(mCenterViewLayout);
        // Both values come from hooks, so subclasses change the title strip and close icon by
        // overriding them instead of touching the views.
        mTitleBgLayout.setBackgroundResource(setTitleLayoutBg());
        mTopCancelButton.setBackgroundResource(setTopCancelBg());
        mTvConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickConfirmBtn();
            }
        });
        // The bottom cancel text and the whole top-right close area only dismiss; neither goes
        // through onClickConfirmBtn.
        mTvBottomCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTopCancelBtnLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Subclass cleanup hook, called from onActivityDestory after the view fields are cleared.
     */
    protected abstract void release();

    public void setCancelText(String cancelText) {
        // An empty or null label hides the button with GONE so the layout reflows; for example,
        // setCancelText("") removes the cancel button entirely.
        if (TextUtils.isEmpty(cancelText)) {
            mTvBottomCancelButton.setVisibility(View.GONE);
        } else {
            mTvBottomCancelButton.setVisibility(View.VISIBLE);
            mTvBottomCancelButton.setText(cancelText);
        }
    }

    protected void setCancelTextColor(int color) {
        mTvBottomCancelButton.setTextColor(color);
    }

    public void setConfirmText(String confirmText) {
        // Same rule as the cancel label: an empty text hides the confirm button instead of showing
        // it blank.
        if (TextUtils.isEmpty(confirmText)) {
            mTvConfirm.setVisibility(View.GONE);
        } else {
            mTvConfirm.setVisibility(View.VISIBLE);
            mTvConfirm.setText(confirmText);
        }
    }

    protected void setConfirmTextColor(int color) {
        mTvConfirm.setTextColor(color);
    }

    /**
     * 设置标题栏背景
     */
    protected int setTitleLayoutBg() {
        // The returned resource id goes to setBackgroundResource in onCreate.
        return R.color.white;
    }

    /**
     * 设置右上角x 图标
     */
    protected int setTopCancelBg() {
        return R.mipmap.exit_btn_cancel;
    }

    public void setTitleText(String title) {
        mTvTitle.setText(title);
    }

    protected void setTitleTextColor(int color) {
        mTvTitle.setTextColor(color);
    }

    protected void setTitleTextSize(int size) {
        mTvTitle.setTextSize(size);
    }

    /**
     * 是否显示左右两边图片
     */
    public void showLeftAndRightBg(boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden side images take no space.
        int visiable = isShow ? View.VISIBLE : View.GONE;
        mIvBgLeft.setVisibility(visiable);
        mIvBgRight.setVisibility(visiable);
    }

}
