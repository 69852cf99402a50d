/*
 * Shows one game comment: avatar, name, emoji-rendered content, time and praise count. It also
 * lets a logged-in user toggle praise on it. setComments binds a CommentBean.Comments and wires
 * the praise button, which sends a ProtocolCommentRraise request or opens login. mPraiseRock
 * blocks a new request until the previous one returns. On success, the icon and count change only
 * if the row still shows the same comment, while the comment object itself gets the new count and
 * the flipped flag.
 */
package com.calvivio.shuowan.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.CommentBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolCommentRraise;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.SmileUtils;
import com.calvivio.shuowan.utils.ToastUtils;

public class LayoutGameCommentItem extends LinearLayout {
	private ImageView mUserImg;
	private TextView mUserName;
	private TextView mCommentContent;
	private TextView mCommentTime;
	private LinearLayout mBtnPraise;
	private TextView mPraiseNumber;
	private ImageView mImgPraise;
	private CommentBean.Comments mComments;
	private View mLine;
	/**
	 * True while a praise request is in flight; both callbacks clear it unless the activity is
	 * finishing.
	 */
	private boolean mPraiseRock;
	private ProtocolCommentRraise mProtocolCommentRraise;

	public LayoutGameCommentItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mUserImg = (ImageView) findViewById(R.id.layout_game_comment_item_img);
		mUserName = (TextView) findViewById(R.id.layout_game_comment_item_name);
		mCommentContent = (TextView) findViewById(R.id.layout_game_comment_item_content);
		mCommentTime = (TextView) findViewById(R.id.layout_game_comment_item_time);
		mBtnPraise = (LinearLayout) findViewById(R.id.layout_game_comment_item_praise);
		mPraiseNumber = (TextView) findViewById(R.id.layout_game_comment_item_praise_number);
		mImgPraise = (ImageView) findViewById(R.id.layout_game_comment_item_img_praise);
		mLine = findViewById(R.id.layout_game_comment_item_line);
	}

	public void setComments(CommentBean.Comments comments) {
		mComments = comments;

		GlideImageLoadUtils.displayCircleImage(getContext(), mComments.getCommentUserPicUrl(), mUserImg, 0, 0, GlideImageLoadUtils.getUserNormalOptions());

		mUserName.setText(mComments.getCommentUserName());
		// SmileUtils turns the text into a Spannable so emoji markers render as images.
		Spannable span = SmileUtils.getSmiledText(getContext(), mComments.getCommentContent());
		mCommentContent.setText(span);
		mCommentTime.setText(mComments.getCommentTime());
		mPraiseNumber.setText(mComments.getCommentPraise());
		// The icon shows whether the current user has already praised this comment.
		mImgPraise.setImageResource(mComments.getIsPraise() ? R.mipmap.comment_praise_click : R.mipmap.comment_praise);
	
		mBtnPraise.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(UserManager.getInst().isLogined()){
					submitPraiseTask();
				}else{
					// Logged-out users go to login with a "praise" tag instead of sending a
					// request.
					ActivityUtils.startLoginActivity(getContext(), "praise", "点赞", true);
				}
				
			}
		});
		
	}

	public void setLineVisiable(int visible) {
		mLine.setVisibility(visible);
	}
	
	private void submitPraiseTask() {
		if(!mPraiseRock){
			mPraiseRock = true;
			// Captures the tapped comment so the callback updates it even if the row is rebound
			// meanwhile.
			final CommentBean.Comments comments = mComments;
			mProtocolCommentRraise = new ProtocolCommentRraise(getContext(), UserManager.getInst().getUserId(), mComments.getCommentId(), new ProtocolBase.IProtocolListener() {
				
				@Override
				public void onSuccess(Object data) {
					if(getContext() == null || ((Activity)getContext()).isFinishing()){
						return;
					}
					mPraiseRock = false;
					// The flag is read before it is flipped; true means this request removed the
					// praise.
					if(comments.getIsPraise()){
						ToastUtils.showShortToast(getContext(), "取消成功");
						if(mComments == comments && mImgPraise != null && mImgPraise != null){
							mImgPraise.setImageResource(R.mipmap.comment_praise);
							mPraiseNumber.setText(mProtocolCommentRraise.mPraise);
						}
						// The new count comes from the response's mPraise, not from a local
						// increment.
						comments.setCommentPraise(mProtocolCommentRraise.mPraise);
						comments.setIsPraise(false);
					}else{
						ToastUtils.showShortToast(getContext(), "点赞成功");
						if(mComments == comments && mImgPraise != null && mImgPraise != null){
							mImgPraise.setImageResource(R.mipmap.comment_praise_click);
							mPraiseNumber.setText(mProtocolCommentRraise.mPraise);
						}
						comments.setCommentPraise(mProtocolCommentRraise.mPraise);
						comments.setIsPraise(true);
					}
				}
				
				@Override
				public void onFailure(int errorCode, String msg) {
					if(getContext() == null || ((Activity)getContext()).isFinishing()){
						return;
					}
					// Failure only releases the lock, so the user can tap again while the praise
					// state stays unchanged.
					mPraiseRock = false;
					ToastUtils.showShortToast(getContext(), msg);
				}
			});
			 mProtocolCommentRraise.postRequest();
		}
	}

}
