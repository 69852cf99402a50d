/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, birthday, QQ, bound phone
 * and email, addresses, and logout. The text fields are filled from UserManager when the views are
 * built. The phone and email binding state is fetched from the server in loadData, and fetched
 * again after a login and after each successful bind, change or unbind. Each edit goes through a
 * dialog whose confirm callback posts a protocol request, and most callbacks check isFinishing
 * before touching views. The avatar moves from a camera or gallery pick, through a crop step in
 * onActivityResult, to a background upload, with cameraPhotoFile and cropPhotoFile carrying the
 * image between those steps.
 */
package com.calvivio.shuowan.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.bean.PhoneAndEmailState;
import com.calvivio.shuowan.config.Config;
import com.calvivio.shuowan.dialog.AlertDialogBind;
import com.calvivio.shuowan.dialog.AlertDialogBirthday;
import com.calvivio.shuowan.dialog.AlertDialogChange;
import com.calvivio.shuowan.dialog.AlertDialogChooseChangeOrUnbind;
import com.calvivio.shuowan.dialog.AlertDialogChooseSex;
import com.calvivio.shuowan.dialog.AlertDialogNickName;
import com.calvivio.shuowan.dialog.AlertDialogSetQQ;
import com.calvivio.shuowan.dialog.AlertDialogUnbind;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.upload.UploadThreadPool;
import com.calvivio.shuowan.network.upload.UserLogoUpload;
import com.calvivio.shuowan.protocol.ProtocolGetPhoneAndEmailInfo;
import com.calvivio.shuowan.protocol.ProtocolLogout;
import com.calvivio.shuowan.protocol.ProtocolPhoneOrEmailBind;
import com.calvivio.shuowan.protocol.ProtocolPhoneOrEmailChange;
import com.calvivio.shuowan.protocol.ProtocolPhoneOrEmailUnbind;
import com.calvivio.shuowan.protocol.ProtocolSex;
import com.calvivio.shuowan.protocol.ProtocolUpdateBirthday;
import com.calvivio.shuowan.protocol.ProtocolUpdateNickname;
import com.calvivio.shuowan.protocol.ProtocolUpdateQQ;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.view.AlertDialogExit;
import com.calvivio.shuowan.widget.UploadingPhotoPrograss;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on its own rows and receives UserManager login events; the login listener is
 * registered in initViews and removed in clearContent, and onLogined reloads the binding state.
 */
public class PersonalInfoActivity extends BaseLoadingActivity implements View.OnClickListener, UserManager.IOnLogin {

    /**
     * Request code that crop results arrive with; onActivityResult uses 1 for the camera and 2 for
     * the gallery alongside it.
     */
    public static final int PHOTO_REQUEST_CUT = 3;
    private RelativeLayout userImgLayout, nicknameLayout, phoneLayout, emailLayout, sexLayout, qqLayout, birthdayLayout, addressLayout;
    private TextView nicknameView, sexView, birthdayView, qqView, phoneView, emailView, exitView;
    private ImageView userIconView;
    private ProtocolLogout logoutRequest;
    /**
     * Latest server response for the phone and email binding state; refreshPhoneAndEmailInfo
     * copies its fields into boundPhone, boundEmail and the two bind flags.
     */
    private PhoneAndEmailState phoneAndEmailState;

    /**
     * Set by openCamera to a time-named path and read back in onActivityResult under request code
     * 1, so it has to keep its value until the camera returns.
     */
    private File cameraPhotoFile = null;//原始图片
    /**
     * Set from CommonHelper.crop in the gallery and camera branches; the crop branch reads or
     * writes the image here before uploading it, and a successful upload deletes the file.
     */
    private File cropPhotoFile = null;//裁剪后图片

    private ProtocolGetPhoneAndEmailInfo phoneAndEmailInfoRequest;
    private ProtocolUpdateNickname nicknameRequest;
    private ProtocolSex sexRequest;
    private ProtocolUpdateBirthday birthdayRequest;
    private ProtocolPhoneOrEmailBind phoneOrEmailBindRequest;
    private ProtocolPhoneOrEmailChange phoneOrEmailChangeRequest;
    private ProtocolPhoneOrEmailUnbind phoneOrEmailUnbindRequest;
    private ProtocolUpdateQQ qqUpdateRequest;

    private AlertDialogNickName nicknameDialog;
    private AlertDialogChooseSex sexDialog;
    private AlertDialogBirthday birthdayDialog;
    private AlertDialogSetQQ qqDialog;
    private AlertDialogBind bindDialog;
    private AlertDialogChange changeDialog;
    private AlertDialogUnbind unbindDialog;
    private AlertDialogChooseChangeOrUnbind chooseChangeOrUnbindDialog;

    /**
     * Progress dialog opened by onUploadStart and closed on upload success or failure; it is
     * created once in initViews and reused for every upload.
     */
    private UploadingPhotoPrograss uploadingProgress;

    /**
     * Type codes passed to the bind, change and unbind dialogs and requests; showUnbindDialog
     * compares verifyType against the literal "1", which equals TYPE_PHONE.
     */
    public static final String TYPE_PHONE = "1";//绑定手机号的保留字段
    public static final String TYPE_EMAIL = "2";//绑定邮箱的保留字段
    /**
     * Sex codes; the sex dialog's position is sent as the code, and updateSexView shows 男 only for
     * SEX_MAN and 女 for any other value.
     */
    public static final int SEX_MAN = 1;//性别为男时的保留字段
    public static final int SEX_WOMAN = 2;//性别为女时的保留字段

    /**
     * maskedEmail and maskedPhone hold the starred display forms built in
     * refreshPhoneAndEmailInfo, while boundPhone and boundEmail keep the full values that the
     * change and unbind dialogs receive.
     */
    private String maskedEmail, maskedPhone,//为未解绑的邮箱和手机而显示用的
            boundPhone,
            boundEmail;
    /**
     * Binding flags from the server; onClick treats 0 as unbound and 1 as bound, and a combination
     * with any other value opens no dialog.
     */
    public int mBindEmail, mBindPhone;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void initViews() {
        userImgLayout = (RelativeLayout) findViewById(R.id.activity_personal_info_rl_userimg);
        nicknameLayout = (RelativeLayout) findViewById(R.id.activity_personal_info_rl_nickname);
        phoneLayout = (RelativeLayout) findViewById(R.id.activity_personal_info_rl_phone);
        emailLayout = (RelativeLayout) findViewById(R.id.activity_personal_info_rl_email);
        sexLayout = (RelativeLayout) findViewById(R.id.activity_personal_info_rl_sex);
        qqLayout = (RelativeLayout) findViewById(R.id.activity_personal_info_rl_qq);
        birthdayLayout = (RelativeLayout) findViewById(R.id.activity_personal_info_rl_birthday);
        addressLayout = (RelativeLayout) findViewById(R.id.activity_personal_info_rl_address);

        userIconView = (ImageView) findViewById(R.id.activity_personal_info_iv_userimg);
        nicknameView = (TextView) findViewById(R.id.activity_personal_info_tv_nicname);
        sexView = (TextView) findViewById(R.id.activity_personal_info_tv_sex);
        birthdayView = (TextView) findViewById(R.id.activity_personal_info_tv_birthday);
        qqView = (TextView) findViewById(R.id.activity_personal_info_tv_qq);
        phoneView = (TextView) findViewById(R.id.activity_personal_info_tv_phone);
        emailView = (TextView) findViewById(R.id.activity_personal_info_tv_email);
        exitView = (TextView) findViewById(R.id.activity_personal_info_tv_exit);


        // Values that are empty in UserManager leave the layout's default text in place.
        if (!TextUtils.isEmpty(UserManager.getInst().getNickName())) {
            nicknameView.setText(UserManager.getInst().getNickName());
        }

        // A stored sex of "1" shows 男 and any other non-empty value shows 女, the same mapping
        // updateSexView applies to SEX_MAN.
        if (!TextUtils.isEmpty(UserManager.getInst().getmSex())) {
            if (UserManager.getInst().getmSex().equals("1")) {
                sexView.setText("男");
            } else {
                sexView.setText("女");
            }
        }

        // A birth value of 0 is treated as unset and leaves the default text.
        if (UserManager.getInst().getmBirth() != 0) {
            birthdayView.setText(CommonHelper.formatTime(UserManager.getInst().getmBirth(), true));
        }

        if (!TextUtils.isEmpty(UserManager.getInst().getmQQ())) {
            qqView.setText(UserManager.getInst().getmQQ());
        }

        if (!TextUtils.isEmpty(UserManager.getInst().getUserIcon())) {
            GlideImageLoadUtils.displayCircleImage(this, UserManager.getInst().getUserIcon(), userIconView, 0, 0, GlideImageLoadUtils.getIconNormalOptions());
        }

        userImgLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        exitView.setOnClickListener(this);

        uploadingProgress = new UploadingPhotoPrograss(this, "正在上传图片...");

        // The nickname, sex, birthday and QQ dialogs are built once here and reused; the bind,
        // change, unbind and chooser dialogs are rebuilt on each click.
        initDialogs();

        // Registered so onLogined can reload the binding state; clearContent removes it again.
        UserManager.getInst().addLoginListener(this);
    }

    @Override
    protected void clearContent() {
        // The login listener is removed first so that no login callback reaches this activity
        // while its views are being nulled; then the click listeners are detached, child views
        // removed and references dropped.
        super.clearContent();
        UserManager.getInst().removeLoginListener(this);
        if (userImgLayout != null) {
            userImgLayout.setOnClickListener(null);
            userImgLayout.removeAllViews();
            userImgLayout = null;
        }
        if (nicknameLayout != null) {
            nicknameLayout.setOnClickListener(null);
            nicknameLayout.removeAllViews();
            nicknameLayout = null;
        }
        if (phoneLayout != null) {
            phoneLayout.setOnClickListener(null);
            phoneLayout.removeAllViews();
            phoneLayout = null;
        }
        if (emailLayout != null) {
            emailLayout.setOnClickListener(null);
            emailLayout.removeAllViews();
            emailLayout = null;
        }
        if (sexLayout != null) {
            sexLayout.setOnClickListener(null);
            sexLayout.removeAllViews();
            sexLayout = null;
        }
        if (qqLayout != null) {
            qqLayout.setOnClickListener(null);
            qqLayout.removeAllViews();
            qqLayout = null;
        }
        if (birthdayLayout != null) {
            birthdayLayout.setOnClickListener(null);
            birthdayLayout.removeAllViews();
            birthdayLayout = null;
        }
        if (addressLayout != null) {
            addressLayout.setOnClickListener(null);
            addressLayout.removeAllViews();
            addressLayout = null;
        }
        if (exitView != null) {
            exitView.setOnClickListener(null);
            exitView = null;
        }
        if (userIconView != null) {
            userIconView.setImageBitmap(null);
            userIconView = null;
        }
        if (nicknameView != null) {
            nicknameView = null;
        }
        if (sexView != null) {
            sexView = null;
        }
        if (birthdayView != null) {
            birthdayView = null;
        }
        if (qqView != null) {
            qqView = null;
        }
        if (phoneView != null) {
            phoneView = null;
        }
        if (emailView != null) {
            emailView = null;
        }
        if (phoneAndEmailState != null) {
            phoneAndEmailState = null;
        }
        if (phoneAndEmailInfoRequest != null) {
            phoneAndEmailInfoRequest = null;
        }
        if (uploadingProgress != null) {
            uploadingProgress = null;
        }

        if (nicknameRequest != null) {
            nicknameRequest = null;
        }

        if (sexRequest != null) {
            sexRequest = null;
        }

        if (birthdayRequest != null) {
            birthdayRequest = null;
        }

        if (phoneOrEmailBindRequest != null) {
            phoneOrEmailBindRequest = null;
        }

        if (phoneOrEmailChangeRequest != null) {
            phoneOrEmailChangeRequest = null;
        }

        if (phoneOrEmailUnbindRequest != null) {
            phoneOrEmailUnbindRequest = null;
        }

        if (logoutRequest != null) {
            logoutRequest = null;
        }

        if (nicknameDialog != null) {
            nicknameDialog = null;
        }

        if (sexDialog != null) {
            sexDialog = null;
        }

        if (birthdayDialog != null) {
            birthdayDialog = null;
        }

        if (bindDialog != null) {
            bindDialog = null;
        }

        if (changeDialog != null) {
            changeDialog = null;
        }

        if (unbindDialog != null) {
            unbindDialog = null;
        }

        if (chooseChangeOrUnbindDialog != null) {
            chooseChangeOrUnbindDialog = null;
        }
    }

    @Override
    protected void checkPermissions() {
        // Only sets the title; the camera permission is requested on demand by
        // checkCameraPermission.
        setTitle("个人信息");
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_personal_info_loading;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The success callback reads phoneAndEmailInfoRequest.mBean, so the field must hold this
        // request when the response arrives; each call replaces the previous request object.
        phoneAndEmailInfoRequest = new ProtocolGetPhoneAndEmailInfo(this, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int commandCode, String errorDesc) {
                // On failure the load-failure view is shown, and onLoadingFail retries by showing
                // the loading view and calling loadData again.
                if (PersonalInfoActivity.this != null && !PersonalInfoActivity.this.isFinishing()) {
                    showLoadFail();
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (PersonalInfoActivity.this != null && !PersonalInfoActivity.this.isFinishing()) {
                    hideLoading();
                    phoneAndEmailState = phoneAndEmailInfoRequest.mBean;
                    refreshPhoneAndEmailInfo();
                }
            }
        });
        phoneAndEmailInfoRequest.postRequest();
    }

    @Override
    public String setPagerName() {
        return "个人信息";
    }

    @Override
    public String getContentId() {
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, gallery or crop step returns here without touching cropPhotoFile, so
        // no upload starts.
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri mImageCaptureUri = null;
        Log.e("TAG", "个人 : requestCode : " + requestCode + "  resultCode: " + resultCode);
        switch (requestCode) {
            // Gallery result: the intent data is the picked image URI, which goes to
            // CommonHelper.crop; the returned file is where the crop branch later looks for the
            // cropped image.
            case 2:
                //选择本地图片
                mImageCaptureUri = data.getData();
                cropPhotoFile = CommonHelper.crop(mImageCaptureUri, this);
                break;
            // Camera result: openCamera had the camera write its photo to cameraPhotoFile.
            case 1:
                //系统相机
                if (CommonHelper.checkSDCard(this)) {
                    // Before Android N the file URI is passed on directly; from N on, handing a
                    // file URI to another app throws, so findImageUri looks up or creates the
                    // MediaStore content URI for the same file.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        mImageCaptureUri = Uri.fromFile(cameraPhotoFile);
                        cropPhotoFile = CommonHelper.crop(mImageCaptureUri, this);
                    } else {
                        mImageCaptureUri = findImageUri(cameraPhotoFile);
                        if (mImageCaptureUri != null) {
                            cropPhotoFile = CommonHelper.crop(mImageCaptureUri, this);
                        } else {
                            Toast.makeText(this, "未获取到照片！", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                }

                break;
            // Crop result: with no "data" bitmap extra, the cropped image is taken to be in
            // cropPhotoFile already and is uploaded from there.
            case PHOTO_REQUEST_CUT:
                //裁剪后的图片
                if (data == null || data.getExtras() == null || data.getExtras().get("data") == null) {
                    uploadUserIcon(cropPhotoFile.getAbsolutePath());
                } else {
                    // Otherwise the returned bitmap is written into cropPhotoFile as a JPEG at
                    // quality 100 and then uploaded; an IOException is logged and no upload
                    // happens.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    if (bitmap != null) {
                        try {
                            FileOutputStream out = new FileOutputStream(cropPhotoFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.close();
                            uploadUserIcon(cropPhotoFile.getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
        if (cropPhotoFile != null) {
            Log.e("TAG", "个人 : " + cropPhotoFile.getAbsolutePath());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each row id opens its own dialog or screen; ids not listed here do nothing.
            case R.id.activity_personal_info_rl_userimg:
                showChooseImageDialog();
                break;
            case R.id.activity_personal_info_rl_nickname:
                // The dialog is shown first and then filled with the trimmed text currently
                // displayed.
                nicknameDialog.show();
                nicknameDialog.setNickName(nicknameView.getText().toString().trim());
                break;
            case R.id.activity_personal_info_rl_phone:
                // Phone row: an unbound phone opens the bind dialog, a bound phone with an unbound
                // email goes straight to the change dialog, and with both bound the user chooses
                // between change and unbind.
                if (mBindPhone == 0) {
                    showBindDialog(TYPE_PHONE);
                } else if (mBindEmail == 0 && mBindPhone == 1) {
                    showChangeDialog(TYPE_PHONE, boundPhone);
                } else if (mBindEmail == 1 && mBindPhone == 1) {
                    showChooseChangeOrUnbindDialog(TYPE_PHONE);
                }
                break;
            case R.id.activity_personal_info_rl_email:
                // The email row mirrors the phone row with the roles swapped, e.g. mBindEmail 1
                // and mBindPhone 0 opens the change dialog for boundEmail.
                if (mBindEmail == 0) {
                    showBindDialog(TYPE_EMAIL);
                } else if (mBindEmail == 1 && mBindPhone == 0) {
                    showChangeDialog(TYPE_EMAIL, boundEmail);
                } else if (mBindEmail == 1 && mBindPhone == 1) {
                    showChooseChangeOrUnbindDialog(TYPE_EMAIL);
                }
                break;
            case R.id.activity_personal_info_rl_sex:
                sexDialog.show();
                sexDialog.setCurrentChoose(sexView.getText().toString().trim());
                break;
            case R.id.activity_personal_info_rl_qq:
                qqDialog.show();
                qqDialog.setQQ(qqView.getText().toString());
                break;
            case R.id.activity_personal_info_rl_birthday:
                // The dialog starts from the displayed text, which is the formatted birthday or
                // the layout default when none is set.
                String birthday = birthdayView.getText().toString();
                birthdayDialog.show();
                birthdayDialog.setCurrentDate(birthday);
                break;
            case R.id.activity_personal_info_rl_address:
                // Opens the address manager with an empty string and -1 as its extra arguments.
                ActivityUtils.startToMyAddressManagerActivity(this, "", -1);
                break;
            case R.id.activity_personal_info_tv_exit:
                showLogoutConfirm();
                break;
        }
    }

    @Override
    public void onLoadingFail() {
        super.onLoadingFail();
        showLoading();
        loadData();
    }

    @Override
    public void onLogining() {

    }

    @Override
    public void onLogined() {
        loadData();
    }

    @Override
    public void onLoginedFailed() {

    }

    /**
     * Uploads the file at filePath to Config.IMAGE_SERVER plus "uploadUserImg" as a task on
     * UploadThreadPool; results come back through the listener, and each callback does nothing
     * once the activity is finishing.
     */
    private void uploadUserIcon(String filePath) {
        UserLogoUpload uploadTask = new UserLogoUpload(this, "", "",
                mHandler, filePath, Config.IMAGE_SERVER + "uploadUserImg",
                new UserLogoUpload.IUploadListener() {
                    @Override
                    public void onUploadSucceed(String filePath, String imgUrl) {
                        if (!PersonalInfoActivity.this.isFinishing()) {
                            // On success the new URL is stored in UserManager, the progress dialog
                            // closes, the local cropped file is deleted and the avatar is reloaded
                            // from UserManager's URL.
                            UserManager.getInst().updateUserIcon(imgUrl);
                            ToastUtils.showLongToast(PersonalInfoActivity.this, "上传成功");
                            uploadingProgress.closDia();
                            try {
                                cropPhotoFile.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            GlideImageLoadUtils.displayCircleImage(PersonalInfoActivity.this, UserManager.getInst().getUserIcon(), userIconView, 0, 0, GlideImageLoadUtils.getCircleUserOptions());
                        }
                    }

                    @Override
                    public void onUploadStart(String filePath) {
                        if (!PersonalInfoActivity.this.isFinishing()) {
                            uploadingProgress.showDia();
                        }
                    }

                    @Override
                    public void onUploadProgress(String filePath, long size, long allSize) {
                        if (!PersonalInfoActivity.this.isFinishing()) {
                            // Progress is reported only while size does not exceed allSize, and
                            // both values are cast to int for the progress widget.
                            if (size <= allSize) {
                                uploadingProgress.setProgress((int) size, (int) allSize);
                            }
                        }
                    }

                    @Override
                    public void onUploadFailed(String filePath, Object failedMsg) {
                        if (!PersonalInfoActivity.this.isFinishing()) {
                            ToastUtils.showLongToast(PersonalInfoActivity.this, "上传失败");
                            uploadingProgress.closDia();
                        }
                    }
                });
        UploadThreadPool.getInstance().addTask(uploadTask);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1024 is the code checkCameraPermission requests with; the camera opens only when results
        // exist and every one of them is granted, and every other outcome shows the permission
        // toast.
        if (requestCode == 1024 && grantResults.length > 0 && arePermissionsGranted(permissions, grantResults)) {
            openCamera();
        } else {
            ToastUtils.showLongToast(this, "您未开启拍照权限!");
        }
    }

    /**
     * Returns false at the first denied entry; an empty array yields true, which is why the caller
     * also checks the length. The permissions array is not read.
     */
    private boolean arePermissionsGranted(String[] permissions, int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

    private void showBindDialog(String type) {
        // Built fresh on each use for the given type; the confirm callback reorders the dialog's
        // values into bindPhoneOrEmail's order of account, password, code and type.
        bindDialog = new AlertDialogBind(this, type, new AlertDialogBind.OnClickConfirmListener() {
            @Override
            public void onClickConfirmListener(String inputAccount, String inputCode, String type, String password) {
                bindPhoneOrEmail(inputAccount, password, inputCode, type);
            }
        });
        bindDialog.show();
    }

    private void showChangeDialog(String type, String oldAccount) {
        // The dialog reports type, new account, new code, new password, old account and old code,
        // and they are passed on in changePhoneOrEmail's parameter order.
        changeDialog = new AlertDialogChange(this, type, oldAccount, new AlertDialogChange.OnClickConfirmListener() {
            @Override
            public void onClickConfirmListener(String type, String newAccount, String newCode, String newPassword, String olldAccount, String oldCode) {
                changePhoneOrEmail(type, olldAccount, newAccount, newCode, newPassword, oldCode);
            }
        });
        changeDialog.show();
    }

    private void showUnbindDialog(String type, String oldAccount, String maskedOldAccount) {
        // Created on each use; the callback reads boundPhone and boundEmail when the user
        // confirms, so it sends the values from the most recent refresh.
        unbindDialog = new AlertDialogUnbind(this, oldAccount, type, maskedOldAccount, boundPhone, boundEmail, new AlertDialogUnbind.OnClickConfirmListener() {
            @Override
            public void onClickConfirmListener(String verifyType, String account, String code, String password) {

                // "1" (TYPE_PHONE) picks the bound phone as unbindBy; any other type picks the
                // bound email.
                if (verifyType.equals("1")) {
                    unbindPhoneOrEmail(type, password, account, boundPhone, code);
                } else {
                    unbindPhoneOrEmail(type, password, account, boundEmail, code);
                }
            }
        });
        unbindDialog.show();
    }

    private void logout() {
        // Runs only after the confirmation in showLogoutConfirm. On success the server message is
        // shown, the local login is cleared through UserManager.logout, the login screen is
        // started and this activity finishes; on failure only the error text is shown.
        logoutRequest = new ProtocolLogout(this, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int commandCode, String errorDesc) {
                ToastUtils.showLongToast(PersonalInfoActivity.this, errorDesc);
            }

            @Override
            public void onSuccess(Object data) {
                ToastUtils.showLongToast(PersonalInfoActivity.this, logoutRequest.mMsg);
                UserManager.getInst().logout(PersonalInfoActivity.this);
                startActivity(new Intent(PersonalInfoActivity.this, LoginActivity.class));
                finish();
            }
        });
        logoutRequest.postRequest();
    }

    private void bindPhoneOrEmail(final String inputAccount, String password, String inputCode, final String type) {
        // A modal loading dialog is shown before posting, and both callbacks close it. After a
        // successful bind, loadData refreshes the flags, so the next tap on the row leads to
        // change instead of bind.
        showDloLoading("正在提交");
        phoneOrEmailBindRequest = new ProtocolPhoneOrEmailBind(this, inputAccount, password, inputCode, type, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int commandCode, String errorDesc) {
                if (PersonalInfoActivity.this != null && !PersonalInfoActivity.this.isFinishing()) {
                    closeDlgLoading();
                    ToastUtils.showShortToast(PersonalInfoActivity.this, errorDesc);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (PersonalInfoActivity.this != null && !PersonalInfoActivity.this.isFinishing()) {
                    closeDlgLoading();
                    bindDialog.dismiss();
                    ToastUtils.showShortToast(PersonalInfoActivity.this, "绑定成功");
                    loadData();
                }
            }
        });
        phoneOrEmailBindRequest.postRequest();
    }

    private void unbindPhoneOrEmail(String type, String password, String account, String unbindBy, String code) {

        // Same pattern as binding; after success, the reload lets the row route back to the bind
        // dialog once the server reports the account unbound.
        showDloLoading("正在提交");
        phoneOrEmailUnbindRequest = new ProtocolPhoneOrEmailUnbind(this, type, password, account, unbindBy, code, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int commandCode, String errorDesc) {
                if (PersonalInfoActivity.this != null && !PersonalInfoActivity.this.isFinishing()) {
                    closeDlgLoading();
                    ToastUtils.showShortToast(PersonalInfoActivity.this, errorDesc);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (PersonalInfoActivity.this != null && !PersonalInfoActivity.this.isFinishing()) {
                    closeDlgLoading();
                    ToastUtils.showShortToast(PersonalInfoActivity.this, "解绑成功");
                    unbindDialog.dismiss();
                    loadData();
                }
            }
        });
        phoneOrEmailUnbindRequest.postRequest();
    }

    private void changePhoneOrEmail(String type, String oldAccount, String newAccount, String newCode, String newPassword, String oldCode) {
        // Same pattern as binding; after success, the reload shows the new account in masked form
        // and updates boundPhone or boundEmail for later dialogs.
        showDloLoading("正在提交");
        phoneOrEmailChangeRequest = new ProtocolPhoneOrEmailChange(this, type, oldAccount, newAccount, newCode, newPassword, oldCode, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int commandCode, String errorDesc) {
                if (PersonalInfoActivity.this != null && !PersonalInfoActivity.this.isFinishing()) {
                    closeDlgLoading();
                    ToastUtils.showShortToast(PersonalInfoActivity.this, errorDesc);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (PersonalInfoActivity.this != null && !PersonalInfoActivity.this.isFinishing()) {
                    closeDlgLoading();
                    changeDialog.dismiss();
                    ToastUtils.showShortToast(PersonalInfoActivity.this, "更换成功");
                    loadData();

                }
            }
        });
        phoneOrEmailChangeRequest.postRequest();

    }

    private void initDialogs() {
        // An empty name, or one equal to UserManager's current nickname, is rejected with a toast
        // and no request is sent.
        nicknameDialog = new AlertDialogNickName(this, new AlertDialogNickName.OnClickConfirmListener() {
            @Override
            public void onClickConfirmListener(String nicName) {
                if (!TextUtils.isEmpty(nicName)) {
                    if (!nicName.equals(UserManager.getInst().getNickName())) {
                        updateNickname(nicName);
                    } else {
                        ToastUtils.showLongToast(PersonalInfoActivity.this, "昵称未改变");
                    }
                } else {
                    ToastUtils.showLongToast(PersonalInfoActivity.this, "请填写昵称");
                }
            }
        });

        // The chosen position is sent as the sex code unchanged, e.g. position 1 is stored as "1"
        // and shown as 男.
        sexDialog = new AlertDialogChooseSex(this, new AlertDialogChooseSex.OnClickChooseListener() {
            @Override
            public void onClickChooseListener(int position) {
                updateSex(position);
            }
        });

        birthdayDialog = new AlertDialogBirthday(this, new AlertDialogBirthday.OnClickConfirmListener() {
            @Override
            public void onClickConfirmListener(String birthday) {
                updateBirthday(birthday);
            }
        });

        qqDialog = new AlertDialogSetQQ(this, new AlertDialogSetQQ.OnClickConfirmListener() {
            @Override
            public void onClickConfirmListener(String qq) {
                updateQQ(qq);
            }
        });
    }


    private void updateQQ(final String qq) {
        // Sent without a loading dialog. The view and dialog update only when the response code is
        // 200, and then the server message is shown; any other code leaves the dialog open without
        // a message.
        qqUpdateRequest = new ProtocolUpdateQQ(this, qq, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int commandCode, String errorDesc) {
                if (PersonalInfoActivity.this != null && !PersonalInfoActivity.this.isFinishing()) {
                    ToastUtils.showShortToast(PersonalInfoActivity.this, errorDesc);
                }

            }

            @Override
            public void onSuccess(Object data) {
                if (PersonalInfoActivity.this != null && !PersonalInfoActivity.this.isFinishing()) {
                    KeyValuePair keyValuePair = (KeyValuePair) data;
                    // The response pair carries the status code in first and the server message in
                    // second.
                    if ((Integer) keyValuePair.first == 200) {
                        qqView.setText(qq.trim());
                        qqDialog.dismiss();
                        ToastUtils.showLongToast(PersonalInfoActivity.this, (String) keyValuePair.second);
                    }
                    // Cleared after any successful response, whatever its code; a failed request
                    // leaves the field set.
                    qqUpdateRequest = null;
                }
            }
        });

        qqUpdateRequest.postRequest();
    }

    private void updateBirthday(final String birthday) {
        // The birthday string from the dialog is sent as it is; only a 200 response updates the
        // local copy, the view and the dialog.
        birthdayRequest = new ProtocolUpdateBirthday(PersonalInfoActivity.this, UserManager.getInst().getUserId(), birthday, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int commandCode, String errorDesc) {
                if (PersonalInfoActivity.this != null && !PersonalInfoActivity.this.isFinishing()) {
                    ToastUtils.showShortToast(PersonalInfoActivity.this, errorDesc);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (PersonalInfoActivity.this != null && !PersonalInfoActivity.this.isFinishing()) {
                    KeyValuePair keyValuePair = (KeyValuePair) data;
                    if ((Integer) keyValuePair.first == 200) {
                        ToastUtils.showShortToast(PersonalInfoActivity.this, (String) keyValuePair.second);
                        try {
                            // The yyyy-MM-dd text is parsed to milliseconds and divided by 1000,
                            // e.g. 946684800000 ms is stored as 946684800; a parse failure leaves
                            // the view and the dialog unchanged.
                            UserManager.getInst().mBirth = CommonHelper.stringToLong(birthday, "yyyy-MM-dd") / 1000l;
                            birthdayView.setText(birthday);
                            birthdayDialog.dismiss();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        birthdayRequest.postRequest();
    }

    private void updateNickname(final String nickname) {
        // Without a login the login screen opens and nothing is sent.
        if (!UserManager.getInst().isLogined()) {
            ActivityUtils.startLoginActivity(this, "", "", false);
            return;
        }
        // The soft keyboard is hidden before the modal loading dialog appears.
        nicknameDialog.setHideSoft();
        showDloLoading("正在提交");
        nicknameRequest = new ProtocolUpdateNickname(this, UserManager.getInst().getUserId(), nickname, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int commandCode, String errorDesc) {
                if (!PersonalInfoActivity.this.isFinishing()) {
                    closeDlgLoading();
                    ToastUtils.showShortToast(PersonalInfoActivity.this, errorDesc);
                    nicknameRequest = null;
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (!PersonalInfoActivity.this.isFinishing()) {
                    closeDlgLoading();
                    KeyValuePair keyValuePair = (KeyValuePair) data;
                    // The server message is shown for every code, the nickname text changes only
                    // on 200, and the dialog is dismissed either way.
                    ToastUtils.showShortToast(PersonalInfoActivity.this, (String) keyValuePair.second);
                    if ((Integer) keyValuePair.first == 200) {
                        nicknameView.setText(nickname);
                    }
                    nicknameDialog.dismiss();
                    nicknameRequest = null;
                }
            }
        });
        nicknameRequest.postRequest();
    }

    private void updateSex(final int position) {
        // As with the nickname, a missing login opens the login screen instead of sending.
        if (!UserManager.getInst().isLogined()) {
            ActivityUtils.startLoginActivity(this, "", "", false);
            return;
        }
        sexRequest = new ProtocolSex(this, UserManager.getInst().getUserId(), position, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int commandCode, String errorDesc) {
                if (!PersonalInfoActivity.this.isFinishing()) {
                    ToastUtils.showShortToast(PersonalInfoActivity.this, errorDesc);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (!PersonalInfoActivity.this.isFinishing()) {
                    KeyValuePair keyValuePair = (KeyValuePair) data;
                    if ((Integer) keyValuePair.first == 200) {
                        ToastUtils.showShortToast(PersonalInfoActivity.this, (String) keyValuePair.second);
                        // Stored as a string so initViews reads it the same way on the next visit,
                        // e.g. 2 becomes "2" and shows 女.
                        UserManager.getInst().mSex = String.valueOf(position);
                        updateSexView(position);
                        sexDialog.dismiss();
                    }
                    sexRequest = null;
                }
            }
        });
        sexRequest.postRequest();
    }

    private void updateSexView(int sex) {
        // Any value other than SEX_MAN shows 女, including 0.
        if (sex == SEX_MAN) {
            sexView.setText("男");
        } else {
            sexView.setText("女");
        }
    }


    private void refreshPhoneAndEmailInfo() {
        // Copies the server state into this activity's fields and also stores it in UserManager.
        boundPhone = phoneAndEmailState.phoneNum;
        boundEmail = phoneAndEmailState.email;
        mBindEmail = phoneAndEmailState.bindEmail;
        mBindPhone = phoneAndEmailState.bindPhone;
        UserManager.getInst().updatePhone(boundPhone);
        UserManager.getInst().updatePhoneBind(mBindPhone);
        UserManager.getInst().updateEmail(boundEmail);
        UserManager.getInst().updateEmailBind(mBindEmail);

        if (!TextUtils.isEmpty(boundEmail)) {//对邮箱地址进行处理
            String username = boundEmail.substring(0, boundEmail.indexOf("@"));
            String suffix = boundEmail.substring(boundEmail.indexOf("@"), boundEmail.length());
            maskedEmail = username.substring(0, 1) + "****" + username.substring(username.length() - 1, username.length()) + suffix;
            emailView.setText(maskedEmail);
        } else {
            // With no bound email the row shows the bind prompt, matching the bind dialog that
            // onClick opens when mBindEmail is 0.
            emailView.setText("绑定邮箱");
        }

        if (!TextUtils.isEmpty(boundPhone)) {
            // The phone keeps its first three characters and everything from index 7 on, e.g.
            // "12345678901" becomes "123****8901"; the full value stays in boundPhone.
            String prefix = boundPhone.substring(0, 3);
            String suffix = boundPhone.substring(7, boundPhone.length());
            maskedPhone = prefix + "****" + suffix;
            phoneView.setText(maskedPhone);
        } else {
            phoneView.setText("绑定手机");
        }
    }

    private void showChooseChangeOrUnbindDialog(String accountType) {
        // Reached only when both phone and email are bound; after either choice the next dialog is
        // shown and then this chooser is dismissed.
        chooseChangeOrUnbindDialog = new AlertDialogChooseChangeOrUnbind(this, new AlertDialogChooseChangeOrUnbind.OnClickChooseListener() {
            @Override
            public void onClickChooseListener(final String choose) {
                // "3" from the chooser means unbind; any other value means change.
                if (choose.equals("3")) {
                    if (accountType.equals(TYPE_PHONE)) {//是手机
                        showUnbindDialog(TYPE_PHONE, accountType, boundPhone);
                    } else {//是邮箱
                        showUnbindDialog(TYPE_EMAIL, accountType, boundEmail);
                    }
                } else {
                    if (accountType.equals(TYPE_PHONE)) {//是手机
                        showChangeDialog(accountType, boundPhone);
                    } else {//是邮箱
                        showChangeDialog(accountType, boundEmail);
                    }
                }
                chooseChangeOrUnbindDialog.dismiss();
            }
        });
        chooseChangeOrUnbindDialog.show();
    }

    private void showLogoutConfirm() {
        // A confirmation step before logout; only its confirm callback calls logout.
        AlertDialogExit alertDialogExit = new AlertDialogExit(this, null, null, "亲~确定要注销吗？", "取消", "确定", null, new AlertDialogExit.OnDialogListener() {
            @Override
            public void onClick() {
                logout();
            }
        });
        alertDialogExit.show();
    }

    private void showChooseImageDialog() {
        // Avatar source picker; it is shown first and then its window content is replaced with the
        // inflated layout, and its width is 90% of the screen, e.g. 1080 px gives 972.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_alerdialog_header_icon, null);
        headerIconDialog = new AlertDialog.Builder(this).create();
        headerIconDialog.show();
        Window dialogWindow = headerIconDialog.getWindow();
        int widght = (int) (DisplayUtils.screenWidth(this) * 0.9);
        dialogWindow.setLayout(widght, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerIconDialog.getWindow().setContentView(view);
        LinearLayout llCancle = (LinearLayout) view.findViewById(R.id.laytou_alerdialog_header_icon_ll_cancel);
        llCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerIconDialog.dismiss();
            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.laytou_alerdialog_header_icon_camera://系统摄像功能拍摄
                        // When the permission still has to be requested, the picker stays open;
                        // onRequestPermissionsResult later calls openCamera, which dismisses it.
                        if(!checkCameraPermission()) {
                            return;
                        }
                        openCamera();
                        break;
                    case R.id.laytou_alerdialog_header_icon_photo://相册
                        try {
                            // The gallery result returns with request code 2; the picker is
                            // dismissed whether or not an app handled the intent.
                            Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
                            getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(getAlbum, 2);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            ToastUtils.showLongToast(PersonalInfoActivity.this, "请检查相册是否可用！");
                        }
                        if (headerIconDialog != null) {
                            headerIconDialog.dismiss();
                        }
                        break;
                }
            }
        };
        view.findViewById(R.id.laytou_alerdialog_header_icon_camera).setOnClickListener(listener);
        view.findViewById(R.id.laytou_alerdialog_header_icon_photo).setOnClickListener(listener);
    }

    private boolean checkCameraPermission() {
        // Runtime permission checks apply from Android M on; earlier versions return true. When
        // the camera permission is missing it is requested with code 1024 and false is returned,
        // so the caller waits for the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int isPermission = checkSelfPermission(Manifest.permission.CAMERA);
            if (isPermission != PackageManager.PERMISSION_GRANTED) {
                List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.CAMERA);
                String[] permiss = new String[permissions.size()];
                permissions.toArray(permiss);
                requestPermissions(permiss ,1024);

                return false;
            } else {
                return true;
            }
        }

        return true;
    }

    /**
     * Picker dialog shared between showChooseImageDialog and openCamera, which dismisses it when
     * it finishes.
     */
    AlertDialog headerIconDialog;

    private void openCamera() {
        // The do/while(false) lets break jump straight to the dismissal below, so the picker
        // closes after a launch, a missing storage card or a missing camera app.
        do {
            if (CommonHelper.checkSDCard(PersonalInfoActivity.this)) {
                try {
                    Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The file is named by the current time in milliseconds plus ".jpg", which
                    // gives each capture its own path.
                    cameraPhotoFile = new File(CommonHelper.getFileJPGPath(PersonalInfoActivity.this, System.currentTimeMillis() + ".jpg"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //创建uri
                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put(MediaStore.Images.ImageColumns.DATA, cameraPhotoFile.getAbsolutePath());
                        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        //添加uri和一些额外信息
                        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    } else {
                        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraPhotoFile));
                    }
                    // The result returns under request code 1 and is handled in onActivityResult.
                    startActivityForResult(imageCaptureIntent, 1);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showLongToast(PersonalInfoActivity.this, "请检查相机是否可用！");
                    e.printStackTrace();
                    break;
                }
            } else {
                ToastUtils.showLongToast(PersonalInfoActivity.this, "内存卡不可用");
                break;
            }
        } while (false);
        if (headerIconDialog != null) {
            headerIconDialog.dismiss();
        }
    }

    /**
     * 通过文件去找到uri
     */
    private Uri findImageUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks up the MediaStore row whose DATA equals the file's absolute path and builds a
        // content URI from its _ID, e.g. _ID 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        Uri uri = null;
        if (cursor != null && cursor.moveToFirst()) {
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID)) + "");
        } else {
            // With no matching row, one is inserted when the file exists; when the file does not
            // exist, null is returned and the caller shows a toast.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // The cursor is closed on both paths before returning.
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }
}
