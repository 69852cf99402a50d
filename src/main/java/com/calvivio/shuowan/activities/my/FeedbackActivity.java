/*
 * Collects user feedback and posts it to the server. The user picks a category from a two-column
 * grid, writes content, gives a contact and may attach images through UploadImageManagerLayout;
 * picked images come back through onActivityResult. Tapping send runs onClick, then
 * validateAndSubmit, which checks the contact before the content. submitFeedback then turns the
 * uploaded image ids into JSON and posts a ProtocolFeedback, whose callbacks close the loading
 * dialog; success also closes the screen. clearContent detaches listeners and drops view and list
 * references when the base class tears the screen down.
 */
package com.calvivio.shuowan.activities.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.config.RequestConstants;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolFeedback;
import com.calvivio.shuowan.utils.RegularExpression;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.view.SingleChoiceGridView;
import com.calvivio.shuowan.widget.UploadImageManagerLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 建议反馈界面
 */
public class FeedbackActivity extends BaseTitleActivity implements View.OnClickListener, SingleChoiceGridView.OnTypeClickListener {

    private SingleChoiceGridView typeGridView;
    private EditText contentEdit;
    private EditText contactEdit;
    private TextView sendButton;
    /**
     * Rebuilt on each submit; it stays null when no image is attached, and that null is passed to
     * ProtocolFeedback.
     */
    private JSONArray imagesJson;

    private UploadImageManagerLayout imageManagerLayout;
    /**
     * Holds the request in flight; each callback clears it once it has handled the result.
     */
    private ProtocolFeedback protocolFeedback;
    /**
     * Category labels shown in the grid, two per row because initViews sets two columns.
     */
    private String[] feedbackTypes = {"游戏下载不了", "手游宝崩溃", "解析包出错", "任务无法完成",
            "游戏充值问题", "其他问题"};

    /**
     * Starts empty and seeds the image manager at setup; further images arrive only through
     * onActivityResult.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        contentEdit = (EditText) findViewById(R.id.activity_feedback_et_content);
        contactEdit = (EditText) findViewById(R.id.activity_feedback_et_contact);
        sendButton = (TextView) findViewById(R.id.feedback_send);
        imageManagerLayout = (UploadImageManagerLayout) findViewById(R.id.layout_upload_image_manager_content);

        imageManagerLayout.setBgIcon(R.mipmap.image_button);
        // The same "uploadTaskImg" key is used when onActivityResult adds picked images, so both
        // calls feed one image group.
        imageManagerLayout.addImages("uploadTaskImg", imagePaths);

        typeGridView = (SingleChoiceGridView) findViewById(R.id.single_choice_view);
        typeGridView.setNumColumns(2);
        typeGridView.setData(feedbackTypes);
        typeGridView.setOnTypeClickListener(this);
        sendButton.setOnClickListener(this);

        // Gaining focus restores the grey guide hint. Losing focus validates the contact at once,
        // which may toast or turn the hint red; this is skipped while the activity is finishing so
        // no warning pops up as the screen closes.
        contactEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    contactEdit.setHint("请输入您的手机号/qq号/邮箱，我们会尽快与您联系！");
                    contactEdit.setHintTextColor(getResources().getColor(R.color.huise999999));
                } else {
                    if (!isFinishing()) {
                        checkContact(contactEdit.getText().toString().trim());
                    }
                }
            }
        });
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        // Listeners are removed before the fields are nulled, so the grid and button no longer
        // point back to this activity.
        if (typeGridView != null) {
            typeGridView.setOnTypeClickListener(null);
            typeGridView = null;
        }

        if (sendButton != null) {
            sendButton.setOnClickListener(null);
            sendButton = null;
        }

        if (imagePaths != null) {
            imagePaths.clear();
            imagePaths = null;
        }

        contentEdit = null;
        contactEdit = null;
        imagesJson = null;
        imageManagerLayout = null;
        protocolFeedback = null;
    }

    @Override
    protected void checkPermissions() {
        setTitle("建议反馈");
    }

    @Override
    public String getContentId() {
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A multi-image pick appends every returned path, while a replace request uses only the
        // first path. Both expect the list under "publish_files" and ignore results that are
        // cancelled or lack it.
        if (requestCode == RequestConstants.REQUEST_IMAGE_LIST && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.getStringArrayList("publish_files") != null) {
                imageManagerLayout.addImages("uploadTaskImg", bundle.getStringArrayList("publish_files"));
            }
        } else if (requestCode == RequestConstants.REQUEST_REPLACE_ONE_IMAGE && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.getStringArrayList("publish_files") != null) {
                ArrayList<String> paths = bundle.getStringArrayList("publish_files");
                if (paths != null && paths.size() > 0) {
                    imageManagerLayout.replaceImage(paths.get(0));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.feedback_send) {
            String content = contentEdit.getText().toString().trim();
            String contact = contactEdit.getText().toString().trim();
            validateAndSubmit(content, contact);
        }
    }

    private void validateAndSubmit(String content, String contact) {
        // Contact is checked first, so when both fields are empty only the contact warning
        // appears.
        if (!checkContact(contact)) {
            return;
        }

        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // The selected category label is trimmed and sent as the feedback type.
            String typeString = typeGridView.getPayTextString().toString().trim();
            submitFeedback(typeString, content, contact);
        }
    }

    /**
     * Returns true only for a usable contact. Empty input turns the hint red and shows a toast.
     * Input containing "@" must pass the email check. Anything else must be 5 to 11 digits:
     * "12345" passes, while "1234", "abc12" and the 12-digit "123456789012" fail.
     */
    private boolean checkContact(String contact) {
        String warn = "";
        if (TextUtils.isEmpty(contact)) {
            contactEdit.setHint("联系方式不能为空！");
            contactEdit.setHintTextColor(getResources().getColor(R.color.hongse));
            warn = "联系方式不能为空";
            Toast.makeText(this, warn, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (contact.contains("@")) {
            if (!RegularExpression.checkEmail(contact)) {
                warn = "邮箱格式不正确";
                Toast.makeText(this, warn, Toast.LENGTH_SHORT).show();
                return false;
            } else {
                return true;
            }
        } else {
            // isDigitsOnly rejects signs, spaces and dashes, so "138-1234" fails even though its
            // digit count is in range.
            if (!TextUtils.isDigitsOnly(contact) || contact.length() < 5 || contact.length() > 11) {
                warn = "请输入正确的联系方式！";
                Toast.makeText(this, warn, Toast.LENGTH_SHORT).show();
                return false;
            }

            return true;
        }
    }

    private void submitFeedback(String type, String content, String contact) {
        // Stays true unless images are attached but not all of them have finished uploading.
        boolean submit = true;
        // Images are optional, but if any are present all must be uploaded before sending. With no
        // images, imagesJson is null. Two ids "a" and "b" become
        // [{"resId":"a"},{"resId":"b"}].
        imagesJson = null;
        // With no images the request goes ahead with a null image array; with partial uploads it
        // is blocked and a long toast explains why.
        if (imageManagerLayout.hasImage()) {
            if (imageManagerLayout.isAllUploaded()) {
                ArrayList<String> resList = imageManagerLayout.getResIds();
                imagesJson = new JSONArray();
                for (String resId : resList) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("resId", resId);
                        imagesJson.put(object);
                    } catch (JSONException e) {
                        // If put fails, the error is printed and that id is left out while the
                        // loop goes on with the rest.
                        e.printStackTrace();
                    }
                }
            } else {
                submit = false;
                ToastUtils.showLongToast(this, "请选择图片或图片未全部上传");
            }
        }

        if (submit) {
            // The dialog stays up until one of the callbacks closes it.
            showDloLoading("正在提交中，请稍等...");
            protocolFeedback = new ProtocolFeedback(this, UserManager.getInst().getUserId(),
                    type, content, contact, imagesJson, new ProtocolBase.IProtocolListener() {
                @Override
                public void onFailure(int resultCode, String msg) {
                    // Both callbacks skip all UI work once the activity is finishing, so nothing
                    // touches a screen that is being closed.
                    if (!isFinishing()) {
                        closeDlgLoading();
                        ToastUtils.showShortToast(FeedbackActivity.this, msg);
                        protocolFeedback = null;
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    if (!isFinishing()) {
                        closeDlgLoading();
                        ToastUtils.showShortToast(FeedbackActivity.this, "提交成功，感谢您的支持!!");
                        // The fields are cleared before finish() so no text is left if the view is
                        // shown again.
                        contentEdit.setText("");
                        contactEdit.setText("");
                        finish();
                        protocolFeedback = null;
                    }
                }
            });
            protocolFeedback.postRequest();
        }
    }

    @Override
    public void onGetType(int type, String typeString) {
        // Choosing a category wipes any typed content and swaps in a matching hint; a type outside
        // 1 to 6 only clears the text and keeps the previous hint.
        contentEdit.setText("");
        switch (type) {
            case 1:
                contentEdit.setHint("请输入您不能下载的游戏名称并附上图片");
                break;
            case 2:
                contentEdit.setHint("请具体描述您是进行什么操作导致的崩溃");
                break;
            case 3:
                contentEdit.setHint("请输入您出现问题的游戏名");
                break;

            case 4:
                contentEdit.setHint("无法完成赚钱任务的游戏名");
                break;
            case 5:
                contentEdit.setHint("建议您提供充值账号及扣费订单截图资料");
                break;
            case 6:
                contentEdit.setHint("请输入您具体遇到的问题或想反馈的建议");
                break;
        }
    }

    @Override
    public String setPagerName() {
        return "建议反馈";
    }
}
