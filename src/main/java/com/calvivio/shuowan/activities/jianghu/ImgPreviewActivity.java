/*
 * Previews the images named in the EXTRA_FILES extra and lets a logged-in user post them with a
 * text comment on the topic from EXTRA_TID. initViews reads the extras and loads each path into
 * the one ImageView, so the last path decides what is shown. The publish menu item leads to
 * onTitleMenuAction, which checks the text and the login before uploadComment hands the paths,
 * comment and from value to JiangHuCommentUploader. clearContent drops the views and recycles the
 * bitmap it still holds.
 */
package com.calvivio.shuowan.activities.jianghu;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.activities.jianghu.multi.Util;
import com.calvivio.shuowan.bean.PostUploadBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.upload.JiangHuCommentUploader;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片预览
 * 
 */
public class ImgPreviewActivity extends BaseTitleActivity {

	public static final String EXTRA_FILES = "files";
	private ImageView previewImage;
	private EditText commentEdit;
	/**
	 * Holds the bitmap last set on previewImage so clearContent can recycle it.
	 */
	private Bitmap bitmap = null;

	public static final String EXTRA_TID = "imgPre_tid";
	private String tid;

	public static final String EXTRA_FROM = "from";
	private String from;

	/**
	 * Paths from the EXTRA_FILES extra; uploadComment passes this same list object to the upload
	 * bean.
	 */
	private ArrayList<String> files = new ArrayList<String>();

	@Override
	public String setPagerName() {
		return "江湖-图片预览";
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_img_preview;
	}

	/**
	 * 读取图片文件
	 * 
	 * @param path
	 *            图片文件路径
	 */
	private Bitmap loadBitmap(String path) {
		// Returns null when the file does not exist or loading throws, and initViews passes that
		// null straight to setImageBitmap. The 200 by 200 arguments are the size requested from
		// Util.
		Bitmap bitmap = null;
		try {
			File icon = new File(path);
			if (icon.exists()) {
				bitmap = new Util(this).getPathBitmap(Uri.fromFile(icon), 200,
						200);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void checkPermissions() {
		// The publish action lives in the title menu; choosing it calls onTitleMenuAction.
		addMenuItem(R.string.text_publish);
	}

	private void uploadComment(String comment) {
		PostUploadBean bean = new PostUploadBean();
		bean.filePaths = files;
		JiangHuCommentUploader uploader = new JiangHuCommentUploader(this,
				mHandler, bean, UserManager.getInst().getUserId(), tid,
				comment, from, new ProtocolBase.IProtocolListener() {

					@Override
					public void onSuccess(Object obj) {
						// The isFinishing check keeps the callback from toasting or finishing once
						// the screen is already closing.
						if (ImgPreviewActivity.this != null
								&& !ImgPreviewActivity.this.isFinishing()) {
							ToastUtils.showShortToast(ImgPreviewActivity.this,
									"评论成功");
							finish();
						}
					}

					@Override
					public void onFailure(int errcode, String msg) {
						if (ImgPreviewActivity.this != null
								&& !ImgPreviewActivity.this.isFinishing()) {
							ToastUtils.showShortToast(ImgPreviewActivity.this,
									msg);
						}
					}
				});
		uploader.startUpload();
	}

	@Override
	protected void onTitleMenuAction(int option) {
		super.onTitleMenuAction(option);
		// Trimmed before the length check, so "  short text  " counts as 10 characters and is
		// rejected; an empty comment also fails the length test.
		String comment = commentEdit.getText().toString().trim();
		if (comment.length() < 15 || TextUtils.isEmpty(comment)) {
			ToastUtils.showShortToast(this, "评论内容不少于15个字！");
		} else {
			if (UserManager.getInst().isLogined()) {
				uploadComment(comment);
			} else {
				// Not logged in: the login screen opens and nothing is uploaded, while this screen
				// and its text stay as they are.
				ActivityUtils.startLoginActivity(ImgPreviewActivity.this,
						"comment", "点击评论", true);
			}
		}
	}

	@Override
	protected void initViews() {
		from = getIntent().getStringExtra(EXTRA_FROM);
		tid = getIntent().getStringExtra(EXTRA_TID);
		previewImage = (ImageView) findViewById(R.id.activity_img_preview_image);
		commentEdit = (EditText) findViewById(R.id.activity_img_preview_image_edit);

		Bundle bundle = getIntent().getExtras();
		// Without the extra, files stays empty and nothing is previewed.
		if (bundle != null && bundle.getStringArrayList(EXTRA_FILES) != null) {
			files.clear();
			files.addAll(bundle.getStringArrayList(EXTRA_FILES));
			// Each path replaces the previous image, so with paths a and b only b is displayed and
			// kept in bitmap; if b does not exist the view is cleared with null.
			for (String pic : files) {
				try {
					bitmap = loadBitmap(pic);
					previewImage.setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void clearContent() {
		super.clearContent();
		if (previewImage != null) {
			previewImage.setImageBitmap(null);
			previewImage = null;
		}
		commentEdit = null;
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public String getContentId() {
		return this.tid;
	}
}
