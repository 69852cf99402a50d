/*
 * Confirms exchanging coins for a top-up. The user picks a quantity with plus and minus controls
 * and enters a phone number (type 1) or a QQ number (type 2). The quantity starts at 1, stays
 * between 1 and maxCount, and can only grow while coins cover the next total at unitGold each; the
 * gold shown is count times unitGold. On confirm the shown count is read again, and once the
 * number passes its check it is sent with the count to OnClickConfirmListener.
 */
package com.calvivio.shuowan.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.RegularExpression;
import com.calvivio.shuowan.utils.ToastUtils;

public class AlertDialogExchangeVirtual extends BaseDialog implements View.OnClickListener {

    private TextView addView;
    private TextView subtractView;
    private TextView countView;
    private TextView goldView;
    private EditText numberEdit;
    private TextView typeView;
    private int type;
    private Context context;
    private int coins;
    /**
     * Current quantity, mirrored in countView; goldView shows count * unitGold.
     */
    private int count = 1;
    private int unitGold;
    private int maxCount;

    public interface OnClickConfirmListener {
        void onClickConfirmListener(String oldNumber, int count);
    }

    private OnClickConfirmListener listener;

    public AlertDialogExchangeVirtual(Context context, int maxCount, int type, int unitGold,
                                      int coins, OnClickConfirmListener listener) {
        super(context, "");
        this.type = type;
        this.unitGold = unitGold;
        this.coins = coins;
        this.maxCount = maxCount;
        this.context = context;
        this.listener = listener;
        // Registers this dialog with ExitActivityObserver for the given context as soon as it is
        // constructed.
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    protected int centerViewId() {
        return R.layout.layout_dialog_exchange_virtual;
    }

    @Override
    protected void initCenterView(View view) {

        setTitleText("兑换确认");
        setConfirmText("确定");
        setCancelText("取消");
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (DisplayUtils.screenWidth(context) * 0.9);
        getWindow().setAttributes(lp);
        addView = (TextView) view.findViewById(R.id.layout_dialog_exchage_virtual_tv_add);
        subtractView = (TextView) view.findViewById(R.id.layout_dialog_exchage_virtual_tv_subtract);
        countView = (TextView) view.findViewById(R.id.layout_dialog_exchage_virtual_tv_count);
        goldView = (TextView) view.findViewById(R.id.layout_dialog_exchage_virtual_tv_gold);
        typeView = (TextView) view.findViewById(R.id.layout_dialog_exchage_virtual_tv_type);
        numberEdit = (EditText) view.findViewById(R.id.layout_dialog_exchage_virtual_edt_num);
        // Matches the starting count of 1, so the first total shown is a single unit's price.
        goldView.setText("" + unitGold);
        // Any type other than 1 or 2 leaves the label and input settings untouched here.
        if (type == 1) {
            typeView.setText("电话号码：");
            numberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Phone input is limited to 11 digits and QQ input to 12.
            numberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else if (type == 2) {
            typeView.setText("QQ号码：");
            numberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            numberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        }
        addView.setOnClickListener(this);
        subtractView.setOnClickListener(this);
    }

    @Override
    protected void onClickConfirmBtn() {
        if (listener != null) {
            try {
                // If the shown count does not parse, the previous count is kept and confirmation
                // still goes ahead.
                count = Integer.parseInt(countView.getText().toString().trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Only phone numbers are checked against a pattern; a QQ number only needs to be
            // non-empty, and any other type never calls the listener.
            if (type == 1) {
                if (TextUtils.isEmpty(numberEdit.getText().toString().trim())) {
                    ToastUtils.showShortToast(context, "请输入要充值的手机号码");
                } else if (RegularExpression.checkCellphone(numberEdit.getText().toString().trim())) {
                    listener.onClickConfirmListener(numberEdit.getText().toString().trim(), count);
                } else {
                    ToastUtils.showShortToast(context, "请输入正确的手机号码");
                }
            }
            if (type == 2) {
                if (TextUtils.isEmpty(numberEdit.getText().toString().trim())) {
                    ToastUtils.showShortToast(context, "请输入要充值的QQ号");
                } else {
                    listener.onClickConfirmListener(numberEdit.getText().toString().trim(), count);
                }
            }
        }
    }

    @Override
    protected void release() {
        if (addView != null) {
            addView.setOnClickListener(null);
            addView = null;
        }
        if (subtractView != null) {
            subtractView.setOnClickListener(null);
            subtractView = null;
        }
        listener = null;
        numberEdit = null;
        subtractView = null;
        goldView = null;
        context = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_dialog_exchage_virtual_tv_add:
                // Adding needs coins for the next total: with coins 100 and unitGold 30 at count
                // 3, the next total is 120, so the toast appears. At maxCount the tap is ignored
                // without a message.
                if (coins >= (count + 1) * unitGold) {
                    if (count >= maxCount) {
                    } else {
                        count++;
                        goldView.setText("" + count * unitGold);
                        countView.setText(count + "");
                    }
                } else {
                    ToastUtils.showShortToast(context, "金币不足");
                }
                break;
            case R.id.layout_dialog_exchage_virtual_tv_subtract:
                // The count never drops below 1; a tap at 1 is ignored.
                if (count <= 1) {
                } else {
                    count--;
                    goldView.setText("" + count * unitGold);
                    countView.setText(count + "");
                }
                break;
        }

    }
}
