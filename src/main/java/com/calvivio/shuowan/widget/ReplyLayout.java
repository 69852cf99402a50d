package com.calvivio.shuowan.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ActivityObserver;

/**
 * Reply bar with an input box, a send/more button pair and expression and picture panels. It
 * registers with ActivityObserver so it can drop its child views and listener when the activity is
 * destroyed.
 */
public class ReplyLayout extends LinearLayout implements TextWatcher, ActivityObserver.ActivityDestroyListener {
	private ImageView expressionButton, sendButton, moreButton, photoButton, cameraButton;
	EditText editText;
	ExpressionLayout expressionLayout;
	ReplyListener listener;
	/**
	 * Starts true, so typing toggles send/more until setReplyContent runs. Once false,
	 * onTextChanged stops toggling and send stays visible.
	 */
	private boolean hasText = true;
	LinearLayout picLayout;

	public ReplyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		ActivityObserver.getInstance().register( context, this );
	}

	final void hideKeyboard(){
		((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public void setListener( ReplyListener listener ) {
		this.listener = listener;
	}

	public void setReplyContent( String hintText ) {
		// A null or empty hint pins the send button visible and hides more.
		hasText = !TextUtils.isEmpty( hintText );
		if( ! hasText ) {
			sendButton.setVisibility( VISIBLE );
			moreButton.setVisibility(GONE);
		}
		// The send, camera and photo click handlers are attached only here, not in
		// onFinishInflate.
		sendButton.setOnClickListener(new SendClickListener(this));
		cameraButton.setOnClickListener(new CameraClickListener(this));
		photoButton.setOnClickListener(new PhotoClickListener(this, hintText));
	}

	/**
	 * Hides at most one panel per call, checking the picture panel before the expression panel.
	 * Returns true only if something was hidden.
	 */
	public boolean dismissPanel() {
		boolean isPanelDismiss;

		if (picLayout.getVisibility() == VISIBLE) {
			isPanelDismiss = true;
			picLayout.setVisibility(GONE);
		} else if (expressionLayout.getVisibility() == VISIBLE) {
			isPanelDismiss = true;
			expressionLayout.setVisibility(GONE);
		} else {
			isPanelDismiss = false;
		}

		return isPanelDismiss;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	public void clearInput(){
		editText.setText("");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onActivityDestory() {
		if (expressionLayout != null) {
			expressionLayout.setExpressionListener(null);
			expressionLayout.removeAllViews();
			expressionLayout = null;
		}

		if (expressionButton != null) {
			expressionButton.setOnClickListener(null);
			expressionButton.setImageBitmap(null);
			expressionButton = null;
		}

		if (sendButton != null) {
			sendButton.setOnClickListener(null);
			sendButton.setImageBitmap(null);
			sendButton = null;
		}

		if (moreButton != null) {
			moreButton.setOnClickListener(null);
			moreButton.setImageBitmap(null);
			moreButton = null;
		}

		if (photoButton != null) {
			photoButton.setOnClickListener(null);
			photoButton.setImageBitmap(null);
			photoButton = null;
		}

		if (cameraButton != null) {
			cameraButton.setOnClickListener(null);
			cameraButton.setImageBitmap(null);
			cameraButton = null;
		}

		if (picLayout != null) {
			picLayout.removeAllViews();
			picLayout = null;
		}

		listener = null;
		editText = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		expressionButton = (ImageView) findViewById(R.id.layout_reply_expression);
		sendButton = (ImageView)findViewById(R.id.layout_reply_send);
		moreButton = (ImageView)findViewById(R.id.layout_reply_more);
		photoButton = (ImageView)findViewById(R.id.layout_reply_btn_photo);
		cameraButton = (ImageView)findViewById(R.id.layout_reply_btn_camera);
		editText = (EditText)findViewById(R.id.layout_reply_edit);
		expressionLayout = (ExpressionLayout)findViewById(R.id.layout_reply__expression_layout);
		picLayout = (LinearLayout) findViewById(R.id.layout_reply_pic);

		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		expressionLayout.setExpressionListener(new ExpressionSelectListener(this));
		expressionButton.setOnClickListener(new ExpressionClickListener(this));
		moreButton.setOnClickListener(new MoreClickListener(this));
		// The watcher is added after all fields are found, because onTextChanged touches
		// sendButton and moreButton.
		editText.addTextChangedListener(this);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Non-empty text shows send and hides more. Empty text does the reverse.
		if( hasText ) {
			if( !TextUtils.isEmpty( s.toString() ) ){
				sendButton.setVisibility(VISIBLE);
				moreButton.setVisibility(GONE);
			}else {
				sendButton.setVisibility(GONE);
				moreButton.setVisibility(VISIBLE);
			}
		}
	}

	public interface ReplyListener {
		void onCancel();
		void onSend( String str );
	}
}
