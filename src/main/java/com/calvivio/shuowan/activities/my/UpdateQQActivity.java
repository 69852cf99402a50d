/*
 * Lets a logged-in user change the QQ number on their profile. initViews wires the submit button
 * to onClick, which trims the typed text and checks it with PhoneUtil.isValidQq. A value that
 * fails the check only shows a toast; one that passes goes to submitQq. submitQq either opens the
 * login screen or posts a ProtocolUpdateQQ request whose reply is handled by UpdateQQCallback.
 * clearContent drops the views and the request reference.
 */
package com.calvivio.shuowan.activities.my;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.protocol.ProtocolUpdateQQ;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.PhoneUtil;
import com.calvivio.shuowan.utils.ToastUtils;

/**
 * 修改qq号activity
 */
public class UpdateQQActivity extends BaseTitleActivity implements View.OnClickListener {
    private Context mContext = this;
    @Override
    public String setPagerName() {
        return "修改qq号";
    }

    EditText qqEditText;
    private Button submitButton;

    @Override
    protected void checkPermissions() {
        setTitle("修改QQ号");
    }

    @Override
    protected void initViews() {
        qqEditText = (EditText) findViewById(R.id.ed_qq);
        submitButton = (Button) findViewById(R.id.qq_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_update_qq;
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        if (qqEditText != null) {
            qqEditText.setOnClickListener(null);
            qqEditText = null;
        }
        if (submitButton != null) {
            submitButton.setOnClickListener(null);
            submitButton = null;
        }
        qqRequest = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qq_submit:
                // Trimming first means the value that is checked and then sent never carries
                // leading or trailing spaces.
                String qq = qqEditText.getText().toString().trim();
                if (PhoneUtil.isValidQq(qq)) {
                    submitQq(qq);
                } else {
                    ToastUtils.showShortToast(UpdateQQActivity.this, "请输入正确的QQ号");
                }
                break;
        }
    }

    private void submitQq(String qq) {

        // Without a login the number is neither sent nor stored, so the user has to tap submit
        // again after logging in.
        if (!UserManager.getInst().isLogined()) {
            ActivityUtils.startLoginActivity(mContext, "", "", false);
        } else {
            qqRequest = new ProtocolUpdateQQ(UpdateQQActivity.this, qq,
                    new UpdateQQCallback(UpdateQQActivity.this));
            qqRequest.postRequest();
        }
    }

    /**
     * Kept so clearContent can release it; each valid submit replaces it with a new request.
     */
    ProtocolUpdateQQ qqRequest;

    @Override
    public String getContentId() {
        return "";
    }
}
