/*
 * Shows and edits the logged-in user's profile. loadData posts a ProtocolHomePage request, and
 * HomePageCallback handles the reply. Each row click opens one of four things: the avatar or sex
 * dialog, the exit or cancel dialog, or an editing screen started for a result (1000 birthday,
 * 1001 nickname, 1002 phone, 1003 QQ). onActivityResult writes the returned values back into the
 * rows. For the avatar it chains the camera (1) or album (2) result into a crop
 * (PHOTO_REQUEST_CUT), then saves and uploads the image. initViews registers with UserManager for
 * login and user-info events, and clearContent unregisters, so the two must stay paired.
 */
package com.calvivio.shuowan.activities.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.config.Config;
import com.calvivio.shuowan.network.upload.UserLogoUpload;
import com.calvivio.shuowan.network.upload.UploadThreadPool;
import com.calvivio.shuowan.protocol.ProtocolHomePage;
import com.calvivio.shuowan.protocol.ProtocolLogout;
import com.calvivio.shuowan.protocol.ProtocolSex;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.ActivityUtils;
import android.widget.ImageView;
import com.calvivio.shuowan.view.AlertDialogExit;
import com.calvivio.shuowan.widget.UploadingPhotoPrograss;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class HomePageActivity extends BaseLoadingActivity implements
		View.OnClickListener, UserManager.IOnLogin, UserManager.IOnUserInfoChange {
	/**
	 * context and mContext both hold this activity, and the methods below use them interchangeably
	 * for protocols and dialogs.
	 */
	private Context context = this;
	private Context mContext = this;
	private RelativeLayout userImgLayout, nameLayout, sexLayout,
			birthdayLayout, phoneLayout, addressLayout, qqLayout, exitLayout,
			cancelLayout;
	ImageView userImage;

	TextView sexText;// 性别修改

	TextView aliasText;// 昵称修改

	TextView birthdayText;// 生日修改

	TextView phoneText;// 手机修改

	TextView qqText;// qq修改信息

	ProtocolHomePage homePageProtocol;
	private ProtocolSex sexProtocol;

	ProtocolLogout logoutProtocol;

	UploadingPhotoPrograss uploadDialog;
	/**
	 * The request code of the crop (CommonHelper.crop starts it with 3). onActivityResult matches
	 * the crop result by it, so both must stay equal.
	 */
	public static final int PHOTO_REQUEST_CUT = 3;
	String photoPath, phoneNumber, qqNumber;
	/**
	 * photoFile is the camera output that request code 1 crops. cropFile is the file
	 * CommonHelper.crop returns, and the PHOTO_REQUEST_CUT branch fills and uploads it, so an
	 * earlier crop must have set it before that result arrives.
	 */
	File photoFile = null, cropFile = null;

	// 更新用户头像到服务器
	private void uploadUserImage(String path) {
		// Builds the task from two empty strings, the base class's mHandler, the local path, and
		// the endpoint made by appending "uploadUserImg" to Config.IMAGE_SERVER. It runs on the
		// shared UploadThreadPool, and UploadCallback receives the outcome.
		UserLogoUpload task = new UserLogoUpload(mContext, "", "", mHandler, path, Config.IMAGE_SERVER + "uploadUserImg",
				new UploadCallback(this));
		UploadThreadPool.getInstance().addTask(task);
	}

	// 更新用户性别
	String sexValue,nickname,birthday;
	/**
	 * A user who is not logged in is sent to the login screen and nothing is posted. Otherwise the
	 * sex code is posted with the current user id and SexCallback receives the reply.
	 */
	final void updateSex(int sex) {
		if (!UserManager.getInst().isLogined()) {
			ActivityUtils.startLoginActivity(mContext, "", "", false);
		} else {
			sexProtocol = new ProtocolSex(this,
					UserManager.getInst().getUserId(), sex,new SexCallback(this));
			sexProtocol.postRequest();
		}
	}

	private void showChangeAvatarDialog() {
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.view_alertdialog, null);
		AlertDialog ad = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window gets the inflated layout, because AlertDialog
		// installs its own content when first shown and a later setContentView replaces it.
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(dialogView);

		TextView title = (TextView) dialogView
				.findViewById(R.id.alertdialog);
		title.setText("修改头像");

		dialogView
		.findViewById(R.id.alertdialog_photo)
		.setOnClickListener(new PhotoClickListener(this,ad));

		dialogView
		.findViewById(R.id.alertdialog_album)
		.setOnClickListener(new AlbumClickListener(this,ad));
	}

	private void showSexDialog() {
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.view_sex, null);
		// Same show-then-setContentView order as the avatar dialog; the two options are wired to
		// MaleClickListener and FemaleClickListener.
		AlertDialog ad = new AlertDialog.Builder(this).create();
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(dialogView);

		TextView title = (TextView) dialogView
				.findViewById(R.id.alertdialog);
		title.setText("请选择:");

		dialogView
		.findViewById(R.id.sex_nan)
		.setOnClickListener(new MaleClickListener(this,ad));

		dialogView
		.findViewById(R.id.sex_nv)
		.setOnClickListener(new FemaleClickListener(this,ad));
	}

	private void showExitDialog() {
		new AlertDialogExit(mContext, null, null, "亲~就不玩啦？真的要走吗？", "取消",
				"确定", null, new ExitConfirmListener(this)).show();

	}

	private void showCancelDialog() {
		new AlertDialogExit(mContext, null, null, "亲~确定要注销吗？", "取消", "确定", null,
				new CancelConfirmListener(this)).show();
	}

	/**
	 * Posts the logout request with LogoutCallback as receiver; the protocol stays in
	 * logoutProtocol until clearContent drops it.
	 */
	final void logout() {
		logoutProtocol = new ProtocolLogout(mContext, new LogoutCallback(this));
		logoutProtocol.postRequest();
	}

	@Override
	protected void checkPermissions() {
		setTitle("个人信息");
	}

	@Override
	protected void loadData() {
		// Fetches the profile of whichever user UserManager holds at call time; onLogined calls
		// this again, so the page refills after a login made while it is open.
		homePageProtocol = new ProtocolHomePage(context,
				UserManager.getInst().getUserId(), new HomePageCallback(this));
		homePageProtocol.postRequest();
	}

	@Override
	protected void initViews() {
		userImgLayout = (RelativeLayout) this
				.findViewById(R.id.lay_homepage_userimg);
		userImage = (ImageView) this
				.findViewById(R.id.homepage_userimg);
		nameLayout = (RelativeLayout) this.findViewById(R.id.lay_name);
		sexLayout = (RelativeLayout) this.findViewById(R.id.lay_sex);
		birthdayLayout = (RelativeLayout) this
				.findViewById(R.id.lay_birthday);
		phoneLayout = (RelativeLayout) this.findViewById(R.id.lay_phone);
		addressLayout = (RelativeLayout) this.findViewById(R.id.lay_address);
		qqLayout = (RelativeLayout) this.findViewById(R.id.lay_qq);
		exitLayout = (RelativeLayout) this
				.findViewById(R.id.about_my_exit);
		cancelLayout = (RelativeLayout) this
				.findViewById(R.id.about_my_cancel);

		// 性别修改
		sexText = (TextView) this.findViewById(R.id.tv_sex);
		// 昵称修改
		aliasText = (TextView) this.findViewById(R.id.tv_alias);

		// 生日修改
		birthdayText = (TextView) this.findViewById(R.id.tv_birthday);

		// 手机修改
		phoneText = (TextView) this.findViewById(R.id.tv_phone);
		// QQ修改
		qqText = (TextView) this.findViewById(R.id.tv_qq);

		userImgLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		exitLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		uploadDialog = new UploadingPhotoPrograss(mContext, "正在上传图片...");
		// These registrations are undone in clearContent; without that, UserManager would keep
		// calling into a page whose views are gone.
		UserManager.getInst().addLoginListener(this);
		UserManager.getInst().addUserInfoListener(this);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_home_page;
	}

	@Override
	protected void clearContent() {
		// Listeners are removed before any view field is nulled, so a late onNickNameChange or
		// onIconChange cannot reach a null TextView or ImageView.
		super.clearContent();
		UserManager.getInst().removeLoginListener(this);
		UserManager.getInst().removeUserInfoListener(this);
		if (userImgLayout != null) {
			userImgLayout.setOnClickListener(null);
			userImgLayout.removeAllViews();
			userImgLayout = null;
		}
		if (nameLayout != null) {
			nameLayout.setOnClickListener(null);
			nameLayout.removeAllViews();
			nameLayout = null;
		}
		if (sexLayout != null) {
			sexLayout.setOnClickListener(null);
			sexLayout.removeAllViews();
			sexLayout = null;
		}
		if (birthdayLayout != null) {
			birthdayLayout.setOnClickListener(null);
			birthdayLayout.removeAllViews();
			birthdayLayout = null;
		}
		if (phoneLayout != null) {
			phoneLayout.setOnClickListener(null);
			phoneLayout.removeAllViews();
			phoneLayout = null;
		}
		if (addressLayout != null) {
			addressLayout.setOnClickListener(null);
			addressLayout.removeAllViews();
			addressLayout = null;
		}
		if (qqLayout != null) {
			qqLayout.setOnClickListener(null);
			qqLayout.removeAllViews();
			qqLayout = null;
		}
		if (exitLayout != null) {
			exitLayout.setOnClickListener(null);
			exitLayout.removeAllViews();
			exitLayout = null;
		}
		if (cancelLayout != null) {
			cancelLayout.setOnClickListener(null);
			cancelLayout.removeAllViews();
			cancelLayout = null;
		}
		if (userImage != null) {
			userImage.setImageBitmap(null);
			userImage = null;
		}
		uploadDialog = null;
		homePageProtocol = null;
		logoutProtocol = null;
		sexProtocol = null;
		birthdayText = null;
		aliasText = null;
		phoneText = null;
		sexText = null;
		qqText = null;
	}

	@Override
	public int getLoadingViewParentId() {
		return R.id.load_userInfo;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled, and super.onActivityResult is called only inside
		// this branch, so cancelled results never reach the base class.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1000) {
				String birthday = data.getExtras().getString(
						"birthday");
				birthdayText.setText(birthday);
			}
			// The "refresh" flag says whether a phone is now bound. True shows the number followed
			// by "(解绑)", which onClick strips again; false resets the row to "绑定手机".
			if (requestCode == 1002) {
				boolean bound = data.getExtras().getBoolean("refresh");
				if (bound) {
					String phone = data.getExtras()
							.getString("phone");
					phoneText.setText(phone + "(解绑)");
				} else {
					phoneText.setText("绑定手机");
				}
			}

			if (requestCode == 1003) {
				String qq = data.getExtras().getString("qq");
				qqText.setText(qq);
			}

			// Codes 2, 1 and PHOTO_REQUEST_CUT form one chain: album and camera results are each
			// passed to CommonHelper.crop, whose returned file is kept in cropFile for the crop
			// result that follows.
			if (requestCode == 2) {
				Uri uri = data.getData();
				cropFile = CommonHelper.crop(uri, this);
			} else if (requestCode == 1) {
				// The camera photo is cropped only when the storage check passes; otherwise a
				// toast appears, no crop starts and no upload follows.
				if (CommonHelper.checkSDCard(mContext)) {
					cropFile = CommonHelper.crop(Uri.fromFile(photoFile), this);
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_SHORT).show();
				}
			} else if (requestCode == PHOTO_REQUEST_CUT) {
				// If the crop result carries a bitmap under "data", it is written into cropFile
				// first; if not, the file already at cropFile is uploaded as it is.
				if (data != null && data.getExtras() != null
						&& data.getExtras().get("data") != null) {
					Bitmap bmp = (Bitmap) data.getExtras().get("data");

					if (bmp != null) {
						try {
							// JPEG quality 100. The upload happens only if the stream opened and
							// closed; on FileNotFoundException nothing is uploaded.
							FileOutputStream out = new FileOutputStream(cropFile);
							try {
								bmp.compress(Bitmap.CompressFormat.JPEG,
										100, out);
							} finally {
								out.close();
							}
							uploadUserImage(cropFile.getAbsolutePath());

						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					uploadUserImage(cropFile.getAbsolutePath());
				}

			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/***
	 * 昵称 性别 头像 QQ 生日 手机号 地址 的点击处理
	 */
	@Override
	public void onClick(View v) {
		// Every row except exit and cancel also logs a "clicked" event to Umeng analytics with the
		// row label. The nickname code 1001 has no branch in onActivityResult, so the nickname row
		// changes only through onNickNameChange.
		switch (v.getId()) {
		case R.id.lay_qq:// 跳转到qq修改界面
			Intent intent = new Intent(HomePageActivity.this,UpdateQQActivity.class);
			startActivityForResult(intent, 1003);
			com.umeng.analytics.MobclickAgent.onEvent(this, "clicked", "QQ");
			break;
		case R.id.lay_homepage_userimg:// 头像修改
			showChangeAvatarDialog();
			com.umeng.analytics.MobclickAgent.onEvent(this, "clicked", "修改头像");

			break;
		case R.id.lay_name:// 昵称修改
			startActivityForResult(new Intent(HomePageActivity.this,UpdateNicknameActivity.class), 1001);
			com.umeng.analytics.MobclickAgent.onEvent(this, "clicked", "昵称");

			break;
		case R.id.lay_sex:// 弹出性别选择框
			showSexDialog();
			com.umeng.analytics.MobclickAgent.onEvent(this, "clicked", "性别");

			break;
		case R.id.lay_birthday:// 跳转到生日修改页面
			Intent intent1 = new Intent(HomePageActivity.this,UpdateBirthdayActivity.class);
			startActivityForResult(intent1, 1000);
			com.umeng.analytics.MobclickAgent.onEvent(this, "clicked", "生日");

			break;
		case R.id.lay_phone:// 跳转到手机修改
			Intent intent2 = new Intent(HomePageActivity.this,UpdatePhoneActivity.class);
			// Sends the bound number without the "(解绑)" suffix, or "" when the row shows "绑定手机".
			String shown = phoneText.getText().toString().trim();
			// Example: "12345(解绑)" has 9 characters, and the suffix is 4, so substring(0, 5) sends
			// "12345".
			intent2.putExtra("phone", shown.endsWith("(解绑)") ? shown.substring(0, shown.length() - 4) : "");
			startActivityForResult(intent2, 1002);
			com.umeng.analytics.MobclickAgent.onEvent(this, "clicked", "手机号");

			break;
		case R.id.lay_address:
			// Address management is opened without a request code, so nothing on this page updates
			// when it closes.
			startActivity(new Intent(HomePageActivity.this,MyAddressManagerActivity.class));
			com.umeng.analytics.MobclickAgent.onEvent(this, "clicked", "管理地址");

			break;
		case R.id.about_my_exit:// 弹出退出应用的提示框
			showExitDialog();
			break;
		case R.id.about_my_cancel:// 弹出注销的提示框
			showCancelDialog();
			break;

		default:
			break;
		}
	}

	@Override
	public void onGoldChange(double todayEarn, double balance, int sumGold) {

	}

	@Override
	public void onNickNameChange(String nickName) {
		// 刷新昵称
		Log.e("TAG", nickName);
		// Called by UserManager while this activity is registered; the new name goes straight into
		// the nickname row.
		aliasText.setText(nickName);

	}

	@Override
	public String setPagerName() {
		return "个人主页";
	}

	@Override
	public void onLoginedFailed() {

	}

	@Override
	public void onLogined() {
		// 登录后重新加载个人信息
		loadData();
	}

	@Override
	public void onLogining() {

	}

	/**
	 * Loads the new icon URL into the avatar as a circle with the normal user options, using the
	 * ImageView's own context.
	 */
	@Override
	public void onIconChange(String iconUrl) {
		// 刷新头像
		GlideImageLoadUtils.displayCircleImage(userImage.getContext(), iconUrl, userImage, 0, 0,
				GlideImageLoadUtils.getUserNormalOptions());
	}

	@Override
	public String getContentId() {
		return "";
	}
}
