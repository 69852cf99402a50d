/*
 * Builds a task submission form in which the user fills three text fields and attaches images,
 * then hands the result to a listener. `onFinishInflate` binds the child views and routes all five
 * clickable views through one `onClick`. `init` fills in the prize and task text and stores the
 * task id that the sample-figure link uses. `submit` proceeds only when the embedded upload
 * manager reports that every image is uploaded. It wraps each uploaded resource id as `{"img":
 * id}` and passes the array, with the three field values, to `OnClickSubmitListener`. Registration
 * with `ExitActivityObserver` in the constructor lets `onActivityDestory` drop the view and
 * listener references when the host activity ends.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.DaylyTask;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemTaskSubmitLayout extends LinearLayout implements View.OnClickListener, ExitActivityObserver.ExitActivityObserverAction {

	/**
	 * Receives the typed id, name and level, plus the image array that `submit` builds from the
	 * upload manager's resource ids.
	 */
	public interface OnClickSubmitListener {
		public void onClickSubmitListener(String id, String name, String level,
				JSONArray avatars);
	}

	private TextView mTvPrize, mTvTaskInfo, mTvCheckDemo, mTvBtnSubmit;
	private EditText mEtID, mEtName, mEtLevel;
	private LinearLayout mLayoutID, mLayoutName, mLayoutLevel;
	private UploadImageManagerLayout mUploadImageManagerLayout;
	private OnClickSubmitListener mOnClickSubmitListener;
	/**
	 * Set by `init`, so `init` must run before the sample-figure link is tapped or a null id is
	 * passed on.
	 */
	private String mTid;

	public ItemTaskSubmitLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registers this view for the destroy callback, keyed on the context it was constructed
		// with.
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
	}

	/**
	 * After this runs, `init`, `submit` and the image methods must not be called, because they
	 * dereference fields cleared here.
	 */
	@Override
	public void onActivityDestory() {
		mTvPrize = null;
		mTvTaskInfo = null;
		mEtName = null;
		mEtLevel = null;
		mLayoutName = null;
		mLayoutLevel = null;
		mTvCheckDemo = null;
		mUploadImageManagerLayout = null;
		mTvBtnSubmit = null;
		mOnClickSubmitListener = null;
	}

	/**
	 * Requires `onFinishInflate` to have bound the views. For example, prize 5 with
	 * `TYPE_VOUCHERS` shows "+5元抵用券" (a 5-yuan voucher), and any other type shows "+5币" (coins).
	 */
	public void init(int prize, String info, String tid, String type) {
		if (DaylyTask.TYPE_VOUCHERS.equals(type)) {
			mTvPrize.setText("+" + prize + "元抵用券");
		} else {
			mTvPrize.setText("+" + prize + "币");
		}
		mTvTaskInfo.setText(info);
		mTid = tid;
	}

	/**
	 * Tapping a row puts its `EditText` in the selected state, which drives state-based drawables
	 * and does not move keyboard focus.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_task_submit_layout_task_info_write_id_layout:
			mEtID.setSelected(true);
			break;
		case R.id.item_task_submit_layout_task_info_write_name_layout:
			mEtName.setSelected(true);
			break;
		case R.id.item_task_submit_layout_task_info_write_level_layout:
			mEtLevel.setSelected(true);
			break;
		case R.id.item_task_submit_layout_task_submit: {
			submit();
		}
			break;
		case R.id.item_task_submit_layout_check_demo:
			ActivityUtils.startToSampleFigureActivity(getContext(), mTid);
			break;
		}
	}

	private void submit() {
		// If any image is missing or still uploading, a long toast asks the user to pick or finish
		// the images and nothing is sent. When all are uploaded but no listener is set, the tap
		// does nothing.
		if (mUploadImageManagerLayout.isAllUploaded()) {
			if (mOnClickSubmitListener != null) {
				ArrayList<String> resIds = mUploadImageManagerLayout
						.getResIds();
				JSONArray imgs = new JSONArray();
				// For example, resource ids ["a","b"] become [{"img":"a"},{"img":"b"}]. A
				// `JSONException` on one entry is printed and that entry is left out of the array.
				for (String resId : resIds) {
					JSONObject img = new JSONObject();
					try {
						img.put("img", resId);
						imgs.put(img);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				mOnClickSubmitListener.onClickSubmitListener(mEtID.getText()
						.toString(), mEtName.getText().toString(), mEtLevel
						.getText().toString(), imgs);
			}
		} else {
			ToastUtils.showLongToast(getContext(), "请选择图片或图片未全部上传");
		}
	}

	public void addImages(ArrayList<String> images) {
		// Tags these local paths with the fixed upload name "uploadTaskImg" before the manager
		// handles them.
		mUploadImageManagerLayout.addImages("uploadTaskImg", images);
	}

	/**
	 * Delegates to the upload manager, which decides which existing slot the new file replaces.
	 */
	public void replaceImage(String filePath) {
		mUploadImageManagerLayout.replaceImage(filePath);
	}

	// ##########################################################################################
	// Getter/Setter
	// ##########################################################################################
	public void setOnClickSubmitListener(
			OnClickSubmitListener onClickSubmitListener) {
		this.mOnClickSubmitListener = onClickSubmitListener;
	}

	/**
	 * Child views exist only after inflation, so every field is null until this runs. The three
	 * row layouts, the sample link and the submit button all share this view's `onClick`.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTvPrize = (TextView) findViewById(R.id.item_task_submit_layout_prize);
		mTvTaskInfo = (TextView) findViewById(R.id.item_task_submit_layout_task_info);
		mEtID = (EditText) findViewById(R.id.item_task_submit_layout_task_info_write_id_edit);
		mEtName = (EditText) findViewById(R.id.item_task_submit_layout_task_info_write_name_edit);
		mEtLevel = (EditText) findViewById(R.id.item_task_submit_layout_task_info_write_level_edit);
		mLayoutID = (LinearLayout) findViewById(R.id.item_task_submit_layout_task_info_write_id_layout);
		mLayoutName = (LinearLayout) findViewById(R.id.item_task_submit_layout_task_info_write_name_layout);
		mLayoutLevel = (LinearLayout) findViewById(R.id.item_task_submit_layout_task_info_write_level_layout);
		mTvCheckDemo = (TextView) findViewById(R.id.item_task_submit_layout_check_demo);
		mUploadImageManagerLayout = (UploadImageManagerLayout) findViewById(R.id.layout_upload_image_manager_content);
		mTvBtnSubmit = (TextView) findViewById(R.id.item_task_submit_layout_task_submit);
		mLayoutID.setOnClickListener(this);
		mLayoutName.setOnClickListener(this);
		mLayoutLevel.setOnClickListener(this);
		mTvCheckDemo.setOnClickListener(this);
		mTvBtnSubmit.setOnClickListener(this);
	}

}
