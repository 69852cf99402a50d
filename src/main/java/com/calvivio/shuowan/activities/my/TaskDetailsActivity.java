/*
 * Shows the details of one daily task, identified by the position string in the launch intent.
 * initData reads that string, posts a details request whose DetailsCallback reports back to this
 * activity, and then binds the views. Rich content reaches the screen as a CharSequence carried by
 * message 257 on TaskDetailsHandler. releaseViews empties the two status layouts, clears the image
 * and drops the view references and the request.
 */
package com.calvivio.shuowan.activities.my;

import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.protocol_comp.ProtocolTodayDetailsData;
import com.calvivio.shuowan.user.UserManager;
import com.calvivio.shuowan.utils.WeakActivityHandler;

/**
 * 今日任务详情
 */
public class TaskDetailsActivity extends BaseLoadingActivity {

	TextView nameView, goldView, progressView, remindProgressView, remindContentView;
	ImageView taskImage;
	LinearLayout  unfinishedLayout, finishedLayout;
	private TextView contentView;
	ProtocolTodayDetailsData detailsProtocol;
	TaskDetailsHandler handler = new TaskDetailsHandler(this);
	private String position;

	@Override
	protected void initTitle() {
		setTitle("今日任务详情");
	}

	@Override
	protected void initData() {
		position = getIntent().getExtras().getString("position");
		// The request is posted before bindViews runs, so the view fields are still null at the
		// moment of posting.
		requestDetails();
		bindViews();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_task_details;
	}

	@Override
	protected void releaseViews() {
		super.releaseViews();
		if (unfinishedLayout != null) {
			unfinishedLayout.removeAllViews();
			unfinishedLayout = null;
		}
		if (finishedLayout != null) {
			finishedLayout.removeAllViews();
			finishedLayout = null;
		}
		if (taskImage != null) {
			taskImage.setImageBitmap(null);
			taskImage = null;
		}

		contentView = null;
		nameView = null;
		goldView = null;
		progressView = null;
		remindContentView = null;
		remindProgressView = null;
		detailsProtocol = null;

	}

	/**
	 * 控件绑定赋值
	 */
	private void bindViews() {
		unfinishedLayout = (LinearLayout) findViewById(R.id.todytask_unfinished);
		finishedLayout = (LinearLayout) findViewById(R.id.todytask_finished);

		taskImage = (ImageView) findViewById(R.id.task_details_img);
		nameView = (TextView) findViewById(R.id.text_task_details_name);
		goldView = (TextView) findViewById(R.id.text_task_details_gold);
		remindContentView = (TextView) findViewById(R.id.text_task_details_remind_content);
		progressView = (TextView) findViewById(R.id.text_task_details_progress_in);
		remindProgressView = (TextView) findViewById(R.id.text_task_details_remind_progress_sum);
		contentView = (TextView)findViewById(R.id.content);
	}

	/**
	 * 请求详情数据
	 */
	private void requestDetails() {
		// Pairs the current user's id from UserManager with the task position. DetailsCallback
		// handles the reply.
		detailsProtocol = new ProtocolTodayDetailsData(this, UserManager.getInst(this).getUserId(), position,
				new DetailsCallback(this));
		detailsProtocol.postRequest();
	}


	@Override
	public int getLoadingViewParentId() {
		return R.id.activity_task_details_frm;
	}

	@Override
	public void onLoadingFail() {
		super.onLoadingFail();
		// A failed load is retried by calling loadData with the activity reference.
		loadData(activity);
	}

	@Override
	public String setPagerName() {
		return "今日任务详情";
	}

	private class TaskDetailsHandler extends
			WeakActivityHandler<TaskDetailsActivity> {

		public TaskDetailsHandler(TaskDetailsActivity activity) {
			super(activity);
		}

		@Override
		public void handleActivityMessage(Message msg) {
			switch (msg.what) {
				// 257 is the only message handled, and other what values are ignored. Its obj must
				// be a CharSequence, which is set directly as the content text.
				case 257:
					CharSequence html = (CharSequence) msg.obj;
					contentView.setText(html);
					break;
			}
		}
	}
}
