/*
 * Shows one bound Alipay account with a masked account number and a delete action. setDate masks a
 * phone number or email and wires the delete link to a confirmation dialog. Confirming calls
 * unBind, which posts ProtocolAccountUnBind and reports loading, closing and success through a
 * static listener shared by every instance. The view registers with ExitActivityObserver and
 * clears its references when the activity exits.
 */
package com.calvivio.shuowan.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.AccountAlipayBean;
import com.calvivio.shuowan.dialog.AlertDialogAccountDelet;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.protocol.ProtocolAccountUnBind;
import com.calvivio.shuowan.utils.RegularExpression;
import com.calvivio.shuowan.utils.ToastUtils;

/**
 * 支付宝item
 */
public class LayoutItemOfAlipay extends RelativeLayout implements ExitActivityObserver.ExitActivityObserverAction {

    private TextView mTvNum;
    private TextView mTvUnBind;
    /**
     * Set only by the XML constructor, and cast to Activity in the request callbacks.
     */
    private Context mContext;
    private ProtocolAccountUnBind mProtocolAccountUnBind;

    public LayoutItemOfAlipay(Context context) {
        super(context);
    }

    public LayoutItemOfAlipay(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);
    }

    /**
     * 解绑过程中加载进度对话框及结果的回调
     */
    public interface OnAlipayUnbindListener {
        /**
         * 显示加载进度对话框
         */
        void showGiftLoading();

        /**
         * 隐藏加载进度对话框
         */
        void closeGiftLoading();

        /**
         * 此条目删除成功
         */
        void delectSuccess();
    }

    /**
     * Static, so there is one listener for all rows, and the last call to setAlipayUnbindListener
     * wins.
     */
    public static OnAlipayUnbindListener mOnAlipayUnbindListener;

    public static void setAlipayUnbindListener(OnAlipayUnbindListener listener) {
        mOnAlipayUnbindListener = listener;
    }

    /**
     * 解绑时网络请求
     *
     * @param id id值
     */
    private void unBind(String id) {
        // Unbinds an account of the ALIPAY type, using the id the confirmation dialog passes back.
        mProtocolAccountUnBind = new ProtocolAccountUnBind(mContext, ProtocolAccountUnBind.ALIPAY, id, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int erroCode, String msg) {
                // When the activity is finishing, this returns before closeGiftLoading runs, and
                // no toast is shown.
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
                ToastUtils.showShortToast(mContext, msg);
                if (mOnAlipayUnbindListener != null) {
                    mOnAlipayUnbindListener.closeGiftLoading();
                }
            }

            @Override
            public void onSuccess(Object response) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
                // The loading dialog is closed before the deletion is reported.
                if (mOnAlipayUnbindListener != null) {
                    mOnAlipayUnbindListener.closeGiftLoading();
                    mOnAlipayUnbindListener.delectSuccess();
                }
                ToastUtils.showShortToast(mContext, "删除成功");
            }
        });
        mProtocolAccountUnBind.postRequest();
        // The loading dialog opens after the request is posted, and the callbacks above close it.
        if (mOnAlipayUnbindListener != null) {
            mOnAlipayUnbindListener.showGiftLoading();
        }
    }

    @Override
    public void onActivityDestory() {
        // Drops the view, context and request references once the hosting activity exits.
        mTvNum = null;
        mTvUnBind = null;
        mContext = null;
        mProtocolAccountUnBind = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvNum = (TextView) findViewById(R.id.item_account_alipay_tv_account);
        mTvUnBind = (TextView) findViewById(R.id.item_account_alipay_tv_unbind);
    }

    /**
     * Set on every setDate call. An account that is neither a phone nor an email is shown as it is.
     */
    private String mShowNum;

    public void setDate(final AccountAlipayBean bean) {
        //判断手机号是否合法
        String old = bean.accountNum;
        mShowNum = old;
        // A phone number keeps its first 3 characters and everything from index 7 on; for example,
        // "12345678901" becomes "123****8901".
        if (RegularExpression.checkCellphone(old)) {
            String s1 = old.substring(0, 3);
            String s2 = old.substring(7, old.length());
            mShowNum = s1 + "****" + s2;
        } else if (RegularExpression.checkEmail(old)) {
            //判断邮箱是否合法
            String s1 = old.substring(0, old.indexOf("@"));
            String s2 = old.substring(old.indexOf("@"), old.length());
            mShowNum = s1.substring(0, 1) + "****" + s1.substring(s1.length() - 1, s1.length()) + s2;
        }
        mTvNum.setText("" + mShowNum);

        //解绑账号
        mTvUnBind.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the account's id and number, and its onClick hands back the
                // id that unBind sends to the server.
                new AlertDialogAccountDelet(mContext, "确认删除账号", bean.accountId, bean.accountNum, "", "0", new AlertDialogAccountDelet.OnDialogListener() {
                    @Override
                    public void onClick(String id) {
                        unBind(id);
                    }
                }).show();
            }
        });

    }
}
