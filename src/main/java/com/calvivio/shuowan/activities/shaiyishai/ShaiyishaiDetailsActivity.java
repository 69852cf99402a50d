/*
 * Shows one photo-wall campaign as three tabbed lists (hot, new, ranking) under a collapsing app
 * bar, plus an upload button that leads a logged-in user through taking or picking a photo and
 * then to the submit screen. The intent extras (id, title, brief, endtime) are read in initViews
 * and passed to all three pages. The pages share one PictureUploadCallback, which shows or hides
 * the upload button. The upload path runs from UploadClickListener to showPhotoPopup, then to the
 * camera (request 1) or album (request 2), then through CommonHelper.crop, and finally to
 * LoginHelper.startSubmitShaiYiShai once a crop result (request 3) arrives.
 */
package com.calvivio.shuowan.activities.shaiyishai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseFragPagerLoadingActivity;
import com.calvivio.shuowan.fragments.shaiyishai.FragmentSysHot;
import com.calvivio.shuowan.fragments.shaiyishai.FragmentSysNew;
import com.calvivio.shuowan.fragments.shaiyishai.FragmentSysRank;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.LoginHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ActivityUtils;

/**
 * Listens to app bar offset changes so the pages can pull to refresh only while the bar is fully
 * expanded.
 */
public class ShaiyishaiDetailsActivity extends BaseFragPagerLoadingActivity implements AppBarLayout.OnOffsetChangedListener {
    private Activity mActivity = this;

    private TabLayout tabLayout;
    private FragmentSysHot hotFragment;
    private FragmentSysNew newFragment;
    private FragmentSysRank rankFragment;
    /**
     * Target of the crop step, set when a camera or album result arrives; its path is what gets
     * submitted.
     */
    private File cropFile;
    /**
     * Package-private so CameraClickListener can set it before launching the camera; the camera
     * result then crops from this file.
     */
    File photoFile;
    private TextView jianghuNameView;
    private AppBarLayout appBarLayout;
    /**
     * Package-private and read by the nested listeners; any of them may change its visibility.
     */
    Button upPictureButton;

    private String wallId;
    private String title, brief;
    /**
     * Status values a page passes to onBtnStatusChanged; only BTN_STATUS_HIDE hides the button,
     * and any other value shows it.
     */
    public final static int BTN_STATUS_SHOW = 10;
    public final static int BTN_STATUS_HIDE = 11;
    private BtnStatusListener upPictureListener;
    /**
     * Campaign end time in epoch milliseconds, compared against System.currentTimeMillis().
     */
    private long endTime;

    public interface BtnStatusListener {
        public void onBtnStatusChanged(int status);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_shaiyishai_details;
    }

    @Override
    public String setPageName() {
        return "晒一晒-活动详情";
    }

    @Override
    public void setSelected(boolean isSelect, int postion) {

    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_shaiyishai_content;
    }

    /**
     * Detaches the offset listener and click listener before dropping references, so neither can
     * call back into a released activity.
     */
    @Override
    protected void releaseViews() {
        super.releaseViews();
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
            appBarLayout = null;
        }
        if (upPictureButton != null) {
            upPictureButton.setOnClickListener(null);
            upPictureButton = null;
        }
        if (tabLayout != null) {
            tabLayout = null;
        }
        hotFragment = null;
        newFragment = null;
        rankFragment = null;
        jianghuNameView = null;
        upPictureListener = null;
    }

    @Override
    public void addFragments() {
        super.addFragments();
        hotFragment = new FragmentSysHot();
        newFragment = new FragmentSysNew();
        rankFragment = new FragmentSysRank();
        mFragments.add(hotFragment);
        mFragments.add(newFragment);
        mFragments.add(rankFragment);
        titles.add("热门");
        titles.add("最新");
        titles.add("排行榜");
        // One listener instance is shared by all three pages, so whichever page reported last
        // decides the button's visibility.
        upPictureListener = new PictureUploadCallback(this);
        hotFragment.setIUpPicture(upPictureListener);
        newFragment.setIUpPicture(upPictureListener);
        rankFragment.setIUpPicture(upPictureListener);
    }

    /**
     * Calls setWallId on the fragments, so it depends on addFragments having created them already;
     * otherwise those calls throw NullPointerException.
     */
    @Override
    public void initViews() {
        super.initViews();
        wallId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        brief = getIntent().getStringExtra("brief");
        // getExtras() must be non-null here, so the activity has to be started with extras; a
        // missing "endtime" reads as 0, which marks the campaign as ended.
        endTime = getIntent().getExtras().getLong("endtime");
        jianghuNameView = (TextView) findViewById(R.id.activity_details_jianghu_name);
        tabLayout = (TabLayout) findViewById(R.id.activity_details_shaiyishai_tablayout);
        appBarLayout = (AppBarLayout) findViewById(R.id.activity_details_shaiyishai_appbar);
        upPictureButton = (Button) findViewById(R.id.btn_sys_uppicture);
        // Links the tabs to the pager whose pages addFragments registered, using the titles added
        // there.
        tabLayout.setupWithViewPager(viewPager);
        appBarLayout.addOnOffsetChangedListener(this);
        jianghuNameView.setText(brief);
        setTitle(title);
        hotFragment.setWallId(wallId);
        newFragment.setWallId(wallId);
        rankFragment.setWallId(wallId);

        upPictureButton.setOnClickListener(new UploadClickListener(this));
        // An end time already in the past swaps in the ended artwork and makes the button
        // unclickable, although its click listener stays attached.
        if (endTime < System.currentTimeMillis()) {
            upPictureButton.setBackgroundResource(R.mipmap.activity_end_icon);
            upPictureButton.setClickable(false);
            jianghuNameView.setText(brief + "（已结束）");
        } else {
            upPictureButton.setBackgroundResource(R.mipmap.sys_upphoto);
            // The time left is shown as days, hours or minutes, e.g. "3天".
            jianghuNameView.setText(brief + "(" + CommonHelper.DateDiff(new Date(), new Date(endTime)) + ")");
            upPictureButton.setClickable(true);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // There is no data of its own to load, so the loading view is hidden at once and the pages
        // load their own lists.
        hideLoading();
    }

    /**
     * Builds a bottom-anchored choice dialog with camera and album options, each wired to a
     * listener that dismisses the dialog before launching its intent.
     */
    final void showPhotoPopup() {
        View contentView = LayoutInflater.from(ShaiyishaiDetailsActivity.this).inflate(R.layout.layout_popupwindow_sys, null);
        AlertDialog dialog = new AlertDialog.Builder(ShaiyishaiDetailsActivity.this).create();
        dialog.setCancelable(true);
        dialog.show();
        // The window is set up after show(), because AlertDialog installs its own layout when it
        // is first shown and would replace a content view set earlier.
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // A ColorDrawable made with no arguments is transparent, which removes the default dialog
        // frame behind the custom layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.getWindow().setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setOnCancelListener(new PopupCancelListener(ShaiyishaiDetailsActivity.this));
        contentView.findViewById(R.id.sys_camera).setOnClickListener(new CameraClickListener(ShaiyishaiDetailsActivity.this, dialog));
        contentView.findViewById(R.id.sys_photo).setOnClickListener(new PhotoClickListener(ShaiyishaiDetailsActivity.this, dialog));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request codes: 1 camera, 2 gallery, 3 crop
        if (requestCode == 2) {
            // An album result is handled whatever the resultCode; a cancelled pick usually returns
            // null data and is skipped here.
            if (data != null) {
                cropFile = CommonHelper.crop(data.getData(), mActivity);
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // The camera wrote into photoFile, so cropping starts from that file and only runs if
            // CommonHelper.checkSDCard reports storage available.
            if (CommonHelper.checkSDCard(mActivity)) {
                cropFile = CommonHelper.crop(Uri.fromFile(photoFile), mActivity);
            } else {
                Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // If the crop returned an inline bitmap under "data", it is written into cropFile as a
            // JPEG at quality 100 before submitting.
            if (data != null && data.getExtras() != null && data.getExtras().get("data") != null) {
                Bitmap bitMap = (Bitmap) data.getExtras().get("data");
                try {
                    FileOutputStream out = new FileOutputStream(cropFile);
                    bitMap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    LoginHelper.startSubmitShaiYiShai(mActivity, cropFile.getAbsolutePath(), wallId);
                    upPictureButton.setVisibility(View.VISIBLE);
                } catch (IOException e) {
                    // If the write fails, the error is only printed, so the submit screen does not
                    // open and the button is not made visible again.
                    e.printStackTrace();
                }
            } else {
                // Without an inline bitmap, the path of cropFile is submitted as it stands.
                LoginHelper.startSubmitShaiYiShai(mActivity, cropFile.getAbsolutePath(), wallId);
                upPictureButton.setVisibility(View.VISIBLE);
            }
        }
        // Called for every request code, after this class has handled its own.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // An offset of 0 means the bar is fully expanded; any negative value means it is partly
        // collapsed, so refresh is turned off there to keep the pull gesture from clashing with
        // the scroll.
        if (i >= 0) {
            hotFragment.setRefreshAble(true);
            newFragment.setRefreshAble(true);
            rankFragment.setRefreshAble(true);
        } else {
            hotFragment.setRefreshAble(false);
            newFragment.setRefreshAble(false);
            rankFragment.setRefreshAble(false);
        }
    }

    @Override
    public String getContentId() {
        return "";
    }

    /**
     * Pages report whether the upload button belongs on them: BTN_STATUS_SHOW or BTN_STATUS_HIDE.
     */
    static class PictureUploadCallback implements BtnStatusListener {
        private final ShaiyishaiDetailsActivity activity;

        PictureUploadCallback(ShaiyishaiDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBtnStatusChanged(int status) {
            // The null check covers callbacks that arrive after releaseViews has cleared the
            // button.
            if (activity.upPictureButton != null) {
                activity.upPictureButton.setVisibility(status == BTN_STATUS_HIDE ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Uploading needs login; a logged-in user picks camera or album.
     */
    static class UploadClickListener implements View.OnClickListener {
        private final ShaiyishaiDetailsActivity activity;

        UploadClickListener(ShaiyishaiDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // A logged-out user is sent to the login screen and must tap again after logging in;
            // the choice dialog does not open by itself.
            if (UserManager.getInst().isLogined()) {
                activity.showPhotoPopup();
            } else {
                ActivityUtils.startLoginActivity(activity, "", "", false);
            }
        }
    }

    /**
     * Closing the choice dialog keeps the upload button on screen.
     */
    static class PopupCancelListener implements DialogInterface.OnCancelListener {
        private final ShaiyishaiDetailsActivity activity;

        PopupCancelListener(ShaiyishaiDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Unlike PictureUploadCallback, this does not check for null, so it relies on the
            // button still being there while the dialog is open.
            activity.upPictureButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes a photo into photoFile; the result comes back with request code 1.
     */
    static class CameraClickListener implements View.OnClickListener {
        private final ShaiyishaiDetailsActivity activity;
        private final AlertDialog dialog;

        CameraClickListener(ShaiyishaiDetailsActivity activity, AlertDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            // The timestamp in the file name gives each capture its own file, so a new photo never
            // overwrites the previous one.
            activity.photoFile = new File(CommonHelper.getFileJPGPath(activity, "photo_" + System.currentTimeMillis() + ".jpg"));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app receives a content URI from the FileProvider whose authority is this
            // package name plus ".fileprovider"; that provider must be declared with a path that
            // covers this file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", activity.photoFile));
            // Grants the camera app write access to the URI so it can store the photo there.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * Picks a picture from the album; the result comes back with request code 2.
     */
    static class PhotoClickListener implements View.OnClickListener {
        private final ShaiyishaiDetailsActivity activity;
        private final AlertDialog dialog;

        PhotoClickListener(ShaiyishaiDetailsActivity activity, AlertDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            // Requests request code 2 from an app that can pick from external image storage.
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
        }
    }
}
