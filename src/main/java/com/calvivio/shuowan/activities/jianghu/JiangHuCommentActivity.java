/*
 * Lets a user reply to the topic from EXTRA_TID with text, emoticons and images. Images are kept
 * in an UploadImageManagerLayout that onActivityResult fills from picker results. The send button
 * runs trySubmit, which requires either fully uploaded images or some text, and then submitComment
 * posts the text with the image resource ids. The face button shows the emoticon panel, and
 * tapping or focusing the editor hides it again, with editFocused tracking the editor's last focus
 * state. clearContent releases views, listeners and the file list.
 */
package com.calvivio.shuowan.activities.jianghu;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.config.RequestConstants;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolSubmitJiangHuComment;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.IMMUtils;
import com.calvivio.shuowan.utils.SmileUtils;
import com.calvivio.shuowan.utils.StatisticUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.ExpressionLayout;
import com.calvivio.shuowan.widget.LayoutItemOfSign;
import com.calvivio.shuowan.widget.UploadImageManagerLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 江湖图文评论
 */
public class JiangHuCommentActivity extends BaseTitleActivity implements
		View.OnClickListener {

	// 江湖的主题id
	public static final String EXTRA_TID = "jiang_hu_tid";
	// 选择图片之后回传过来的参数
	public static final String EXTRA_FILES = "publish_files";
	/**
	 * Topic id from EXTRA_TID; sent with the comment and returned by getContentId.
	 */
	private String tid;
	public static final String EXTRA_FROM = "from";
	/**
	 * Source tag from EXTRA_FROM; sent with the comment, and a non-empty value also makes a
	 * successful reply get recorded in statistics.
	 */
	private String from;
	// 视图相关
	// 图片管理器
	private UploadImageManagerLayout imageManager;

	// 评论输入框
	private EditText commentEdit;
	// 表情显示
	private ExpressionLayout expressionLayout;

	// 发送评论
	private TextView sendButton;
	// 表情按钮
	private TextView faceButton;

	// 已经选择的图片文件列表
	private ArrayList<String> selectedFiles = new ArrayList<String>();

	// 图片管理器的图片标识
	private String imageKey = "uploadImg";

	/**
	 * Whether commentEdit had focus at the last focus change, so the listener acts only on a
	 * change from unfocused to focused.
	 */
	private boolean editFocused;

	@Override
	public String setPagerName() {
		return "江湖图文评论";
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_jiang_hu_comment;
	}

	/**
	 * 提交回复
	 */
	private void submitComment(String tid, String comment,
			List<String> resIds) {
		// Login is checked here at send time, after any images have already finished uploading;
		// the login screen opens and the comment is not sent.
		if (!UserManager.getInst().isLogined()) {
			ActivityUtils.startLoginActivity(this, "comment", "点击评论", true);
			return;
		}
		// Turns the ids into a JSON array of objects: for ids "a" and "b" that is
		// [{"resId":"a"},{"resId":"b"}], and an empty list gives [].
		JSONArray resIdJson = new JSONArray();
		for (int i = 0; i < resIds.size(); i++) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("resId", resIds.get(i));
				resIdJson.put(obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The loading dialog is closed in both callbacks, but only while the activity is not
		// finishing.
		showDloLoading("正在提交数据");
		new ProtocolSubmitJiangHuComment(this, UserManager.getInst()
				.getUserId(), tid, comment, from, resIdJson,
				new ProtocolBase.IProtocolListener() {

					@Override
					public void onSuccess(Object obj) {
						if (JiangHuCommentActivity.this != null
								&& !JiangHuCommentActivity.this.isFinishing()) {
							closeDlgLoading();// 关闭加载框
							ToastUtils.showShortToast(
									JiangHuCommentActivity.this, "回复成功");
							if (!TextUtils.isEmpty(from)) {
								StatisticUtil
										.recordReplyPost(JiangHuCommentActivity.this);
							}
							finish();
						}
					}

					@Override
					public void onFailure(int errcode, String msg) {
						if (JiangHuCommentActivity.this != null
								&& !JiangHuCommentActivity.this.isFinishing()) {
							closeDlgLoading();// 关闭加载框
							ToastUtils.showShortToast(
									JiangHuCommentActivity.this, "回复失败!");
						}
					}
				}).postRequest();
	}

	private void trySubmit() {
		// With images, every one must have finished uploading and the text may be empty; without
		// images, text is required.
		if (imageManager.hasImage()) {
			if (imageManager.isAllUploaded()) {
				submitComment(tid, commentEdit.getText().toString().trim(),
						imageManager.getResIds());
			} else {
				ToastUtils.showShortToast(this, "图片未全部上传成功");
			}
		} else {
			// The text is trimmed, so a comment of only spaces counts as empty.
			if (!TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
				submitComment(tid, commentEdit.getText().toString().trim(),
						imageManager.getResIds());
			} else {
				ToastUtils.showShortToast(this, "请填写评论内容");
			}
		}

	}

	@Override
	protected void initViews() {
		tid = getIntent().getStringExtra(EXTRA_TID);
		from = getIntent().getStringExtra(JiangHuCommentActivity.EXTRA_FROM);
		imageManager = (UploadImageManagerLayout) findViewById(R.id.layout_upload_image_manager_content);
		commentEdit = (EditText) findViewById(R.id.activity_jiang_hu_comment_edit);
		sendButton = (TextView) findViewById(R.id.activity_jiang_hu_comment_button);
		expressionLayout = (ExpressionLayout) findViewById(R.id.activity_jiang_hu_comment_expression);
		faceButton = (TextView) findViewById(R.id.activity_jiang_hu_comment_face);
		// Registers the selected-file list with the image manager under imageKey; later picker
		// results in onActivityResult are added under the same key.
		imageManager.addImages(imageKey, selectedFiles);
		// 设置表情的页码的颜色
		expressionLayout.setNormalIndicatorColor(getResources().getColor(
				R.color.white));
		sendButton.setOnClickListener(this);

		expressionLayout
				.setOnExpressionClickListener(new ExpressionLayout.OnExpressionClickListener() {

					@Override
					public void onExpressionClick(String face) {
						try {
							// The face string is taken as the name of a public field on
							// SmileUtils, read as a static field; its String value goes through
							// getSmiledText into a span appended to the end of the text. Lookup
							// failures of the caught kinds are only logged.
							Class<?> clz = Class
									.forName("com.calvivio.shuowan.utils.SmileUtils");
							Field field = clz.getField(face);
							Spannable span = SmileUtils.getSmiledText(
									JiangHuCommentActivity.this,
									(String) field.get(null));
							commentEdit.append(span);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						} catch (NoSuchFieldException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onDeleteClick() {
						// 模拟按下删除键
						if (!TextUtils
								.isEmpty(commentEdit.getText().toString())) {
							// Sends a down and an up DEL key through the activity to the focused
							// view, so the deletion behaves like a real backspace; nothing is sent
							// when the text is empty.
							KeyEvent keyEvent = new KeyEvent(
									KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
							dispatchKeyEvent(keyEvent);
							keyEvent = new KeyEvent(KeyEvent.ACTION_UP,
									KeyEvent.KEYCODE_DEL);
							dispatchKeyEvent(keyEvent);
						}
					}
				});
		// The emoticon panel starts hidden and is shown only by the face button.
		expressionLayout.setVisibility(View.GONE);
		faceButton.setOnClickListener(this);
		// The click listener covers taps while the editor already has focus, when no focus change
		// fires; the focus listener covers the editor gaining focus.
		commentEdit.setOnClickListener(this);
		commentEdit
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!editFocused) {
							if (hasFocus) {
								expressionLayout.setVisibility(View.GONE);
								faceButton.setSelected(false);
							}
						}
						editFocused = hasFocus;
					}
				});
	}

	@Override
	protected void clearContent() {
		super.clearContent();
		// 清除
		if (imageManager != null) {
			imageManager.removeAllViews();
			imageManager = null;
		}
		if (sendButton != null) {
			sendButton.setOnClickListener(null);
			sendButton = null;
		}
		if (selectedFiles != null) {
			selectedFiles.clear();
			selectedFiles = null;
		}
		commentEdit = null;
		// mListener is static, so it keeps its value after this activity is gone unless it is
		// reset here.
		LayoutItemOfSign.mListener = null;
	}

	@Override
	protected void checkPermissions() {
		setTitle("评论");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A list result adds every returned path; a replace result uses only the first path and
		// ignores the rest.
		if (requestCode == RequestConstants.REQUEST_IMAGE_LIST && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null
					&& bundle.getStringArrayList(
							JiangHuCommentActivity.EXTRA_FILES) != null) {
				imageManager
						.addImages(
								imageKey,
								bundle.getStringArrayList(JiangHuCommentActivity.EXTRA_FILES));
			}
		} else if (requestCode == RequestConstants.REQUEST_REPLACE_ONE_IMAGE && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null
					&& bundle.getStringArrayList(
							JiangHuCommentActivity.EXTRA_FILES) != null) {
				ArrayList<String> files = bundle
						.getStringArrayList(JiangHuCommentActivity.EXTRA_FILES);
				// An empty list leaves the current image unchanged.
				if (files != null && files.size() > 0) {
					imageManager.replaceImage(files.get(0));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_jiang_hu_comment_face:
			// Hides the soft keyboard before showing the panel and marking the face button
			// selected.
			IMMUtils.hideSoftInput(this);
			expressionLayout.setVisibility(View.VISIBLE);
			faceButton.setSelected(true);
			break;
		case R.id.activity_jiang_hu_comment_button:
			trySubmit();
			break;
		case R.id.activity_jiang_hu_comment_edit:
			expressionLayout.setVisibility(View.GONE);
			faceButton.setSelected(false);
			break;
		}
	}

	@Override
	public String getContentId() {
		return this.tid;
	}
}
