/*
 * Shows the details of one pushed message. initViews reads the message's activity id and type from
 * the intent. loadData marks the local record as read (state 1) and then requests the details for
 * the current user through ProtocolMessageDetails. On success the title, time and content are
 * shown, and buildClickableContent turns each tag name found in the content into a clickable span.
 * A retry after a failure runs loadData again, which also repeats the read marking.
 */
package com.calvivio.shuowan.activities.my;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.bean.MessageDetailsBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolMessageDetails;
import com.calvivio.shuowan.utils.JPushDBTool;
import com.calvivio.shuowan.widget.Clickable;

/**
 * 消息详情页
 */
public class MyMessageDetailsActivity extends BaseLoadingActivity {
	public static final String EXTRA_MESSAGE_TYPE = "message_type";
	public static final String EXTRA_MESSAGE_ACTIVITY_ID = "message_activity_id";

	private TextView titleView;      // 标题
	private TextView timeView;       // 时间
	private TextView contentView;    // 内容
	private int messageType;         // 消息类型

	private String activityId;

	private ProtocolMessageDetails detailsProtocol;
	private MessageDetailsBean details;

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_my_message_details;
	}

	@Override
	protected void initViews() {
		activityId = getIntent().getStringExtra(EXTRA_MESSAGE_ACTIVITY_ID);
		// Defaults to type 0 when the extra is absent. The type is used for both the local read
		// update and the request.
		messageType = getIntent().getIntExtra(EXTRA_MESSAGE_TYPE, 0);

		titleView = (TextView) findViewById(R.id.activity_message_details_title);
		timeView = (TextView) findViewById(R.id.activity_message_details_time);
		contentView = (TextView) findViewById(R.id.activity_message_details_content);
	}

	@Override
	protected void clearContent() {
		super.clearContent();

		titleView = null;
		timeView = null;
		contentView = null;

		detailsProtocol = null;
		details = null;
	}

	@Override
	protected void checkPermissions() {
		setTitle("消息详情");
	}

	@Override
	protected void loadData() {
		super.loadData();
		// 标记为已读
		JPushDBTool.updateJPushMessageStateById(messageType, activityId, 1);
		// The read state is written before the request, so the message counts as read even if
		// loading its details fails.
		detailsProtocol = new ProtocolMessageDetails(this, UserManager.getInst().getUserId(), activityId, messageType, new ProtocolBase.IProtocolListener() {
					@Override
					public void onFailure(int status, String msg) {
						if (MyMessageDetailsActivity.this != null && !MyMessageDetailsActivity.this.isFinishing()) {
							showLoadFail();
						}
					}

					@Override
					public void onSuccess(Object object) {
						if (MyMessageDetailsActivity.this != null && !MyMessageDetailsActivity.this.isFinishing()) {
							// mData is read from the protocol that made this callback, and
							// titleView and the other views are filled only when it is non-null.
							details = detailsProtocol.mData;
							hideLoading();
							if (details != null) {
								titleView.setText(details.mDetailsTitle);
								timeView.setText(details.mDetailsTime);
								// A transparent highlight colour keeps a tapped span from showing
								// a coloured background.
								contentView.setHighlightColor(getResources().getColor(android.R.color.transparent));
								contentView.setText(buildClickableContent(details));
								// LinkMovementMethod makes the TextView pass touches to the spans
								// set on its text.
								contentView.setMovementMethod(LinkMovementMethod.getInstance());
							}
						}
					}
				}

		);
		detailsProtocol.postRequest();
	}

	@Override
	public int getLoadingViewParentId() {
		return R.id.activity_message_details_Loading;
	}

	@Override
	public void onLoadingFail() {
		super.onLoadingFail();
		loadData();
	}

	@Override
	public String setPagerName() {
		return "我的消息-详情";
	}

	@Override
	public String getContentId() {
		return "";
	}

	/**
	 * 匹配content content关键字点击跳转页面
	 *
	 * @param details
	 * @return
	 */
	private SpannableString buildClickableContent(MessageDetailsBean details) {
		// Stays null when the content is null; TextView.setText(null) then shows empty text.
		SpannableString spannableString = null;
		if (details.mDetailsContent != null) {
			spannableString = new SpannableString(this.details.mDetailsContent);
			// 设置clickable
			for (int i = 0; i < this.details.tags.size(); i++) {
				// lastIndexOf links only the last occurrence of each tag. For example, if a tag
				// name appears twice in the content, only the second occurrence becomes clickable.
				// A tag absent from the content is skipped.
				int spanStart = this.details.mDetailsContent.lastIndexOf(this.details.tags.get(i).tagName);
				if (spanStart < 0) {
					continue;
				}
				int spanEnd = spanStart + this.details.tags.get(i).tagName.length();
				// Each span receives the tag's index i together with the message type.
				Clickable span = new Clickable(this, this.details, i, messageType);
				spannableString.setSpan(span, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}


}
