/*
 * Collects a recipient's name, phone and address and sends them to the server, either as a new
 * address or as an edit of an existing one. The "flag" extra picks the mode, and in update mode
 * the id, name, phone and address extras prefill the form. The title-bar menu item starts
 * validation, and submission goes ahead only for a logged-in user. A server reply with code 200
 * stores the values in UserManager and closes the screen.
 */
package com.calvivio.shuowan.activities.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolAddress;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.RegularExpression;
import com.calvivio.shuowan.utils.ToastUtils;

public class ReceivingAddressActivity extends BaseTitleActivity {

    /**
     * 收货地址填写
     */
    
    private EditText nameEdit; // 收货人姓名
    private EditText phoneEdit; // 收货人电话
    private EditText addressEdit; // 收货人地址
    /**
     * Values the "flag" extra is compared against; the flag is also passed unchanged to
     * ProtocolAddress.
     */
    public static final String FLAG_UPDATE = "1";
    public static final String FLAG_SUBMIT = "0";

    private String receiverName; // 收货人姓名.
    private String receiverPhone; // 收货人电话.
    private String receiverAddress; // 收货人地址.
    private String flag; //保存传过来的flag值

    private ProtocolAddress addressProtocol;
    /**
     * Empty for a new address; set from the "id" extra in update mode and sent with the request.
     */
    private String addressId = "";

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_receiving_address;
    }

    @Override
    protected void checkPermissions() {
        addMenuItem(R.string.wancheng);
    }

    @Override
    public String getContentId() {
        return addressId;
    }

    @Override
    public String setPagerName() {
        return "收货地址填写";
    }
    
    @Override
    protected void initViews() {
        bindViews();
    }
    
    @Override
    protected void onTitleMenuAction(int which) {
        super.onTitleMenuAction(which);
        // Each menu action leads to validation; only one menu item is added, in checkPermissions.
        validateAndSubmit();
    }
    
    @Override
    protected void clearContent() {
        super.clearContent();
        if (phoneEdit != null) {
            phoneEdit.setOnFocusChangeListener(null);
            phoneEdit = null;
        }
        nameEdit = null;
        addressEdit = null;
        addressProtocol = null;
    }

    private void bindViews() {
        // The launching Intent must carry a "flag" extra, because toString is called on its value
        // without a check.
        flag = getIntent().getExtras().get("flag").toString();
        nameEdit = (EditText) findViewById(R.id.et_receiving_name);
        phoneEdit = (EditText) findViewById(R.id.et_receiving_phone);
        addressEdit = (EditText) findViewById(R.id.et_receiving_address);
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if ((ReceivingAddressActivity.this != null && !ReceivingAddressActivity.this.isFinishing())) {
                    // Only checks the number when focus leaves the phone field; it shows a warning
                    // and does not block input.
                    if (hasFocus == false && !RegularExpression.checkCellphone(phoneEdit.getText().toString())) {
                        Toast.makeText(ReceivingAddressActivity.this, "手机号码不正确！请重新输入！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        String title;
        // Update mode needs "name", "phone" and "address" extras for the same reason as "flag";
        // the cursor is placed after the prefilled name.
        if (FLAG_UPDATE.equals(flag)) {
            addressId = getIntent().getExtras().getString("id");
            title = "修改地址";
            String nameString = getIntent().getExtras().get("name").toString();
            nameEdit.setText(nameString);
            nameEdit.setSelection(nameString.length());
            phoneEdit.setText(getIntent().getExtras().get("phone").toString());
            addressEdit.setText(getIntent().getExtras().get("address").toString());
        } else {
            title = "添加地址";
        }
        
        setTitle(title);
    }
    
    private void validateAndSubmit() {
        receiverName = nameEdit.getText().toString();
        receiverPhone = phoneEdit.getText().toString();
        receiverAddress = addressEdit.getText().toString();

        // All three fields must be non-empty before the phone format is checked.
        if (!TextUtils.isEmpty(receiverName) && !TextUtils.isEmpty(receiverPhone) && !TextUtils.isEmpty(receiverAddress)) {
            if (!RegularExpression.checkCellphone(receiverPhone)) {
                ToastUtils.showShortToast(this, "请输入正确的手机号码");
            } else {
                // Submission also needs exactly 11 characters; a number that passes checkCellphone
                // but has a different length is neither sent nor reported.
                if ((receiverPhone.length() == 11 && RegularExpression.checkCellphone(receiverPhone)) == true) {
                    submitAddress(flag, receiverName, receiverPhone, receiverAddress);
                }
            }
        } else {
            Toast.makeText(ReceivingAddressActivity.this, "请输入缺少的内容！", Toast.LENGTH_SHORT).show();
        }
    }

    private void submitAddress(final String flag, final String name, final String phone,
                               final String address) {
        // Without a login the login screen opens and no request is sent.
        if (!UserManager.getInst().isLogined()) {
            ActivityUtils.startLoginActivity(this, "", "", false);
            return;
        }

        showDloLoading("提交数据...");
        addressProtocol = new ProtocolAddress(this, flag, UserManager.getInst().getUserId(), name,
                phone, address, addressId, new ProtocolBase.IProtocolListener() {

            @Override
            public void onSuccess(Object data) {
                // Only a finishing activity skips the reply; otherwise the loading dialog is
                // closed.
                if ((ReceivingAddressActivity.this != null && ReceivingAddressActivity.this.isFinishing())) {
                    return;
                }
                closeDlgLoading();
                KeyValuePair keyValue = (KeyValuePair) data;
                ToastUtils.showShortToast(ReceivingAddressActivity.this, (String) keyValue.second);
                // The message is shown whatever the code; only code 200 stores the values and
                // closes the screen.
                if ((Integer) keyValue.first == 200) {
                    UserManager.getInst().mRealName = name;
                    UserManager.getInst().mRealPhone = phone;
                    UserManager.getInst().mAddress = address;
                    finish();// 关闭当前Acitivity
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if ((ReceivingAddressActivity.this != null && ReceivingAddressActivity.this.isFinishing())) {
                    return;
                }
                closeDlgLoading();
                ToastUtils.showShortToast(ReceivingAddressActivity.this, msg);
            }
        });
        addressProtocol.postRequest();
    }
    
}
