/*
 * Builds a chat-style reply bar from its inflated children: a text box, a send button that swaps
 * with a more button as text appears, and two mutually exclusive panels, one of expressions and
 * one with camera and album buttons. onFinishInflate looks up the children and wires the
 * expression button, the more button and the text watcher. setReplyContent must be called after
 * that before the send, camera and album buttons respond. Typed text leaves through
 * ReplyListener.onSend. ExitActivityObserver's destroy callback drops listeners, bitmaps and child
 * views and nulls the fields, after which the other methods cannot be called because each one
 * dereferences them.
 */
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
import com.calvivio.shuowan.observer.ExitActivityObserver;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import com.calvivio.shuowan.utils.SmileUtils;

/**
 * Reply bar with an input box, a send/more button pair and expression and picture panels. It
 * registers with ExitActivityObserver so it can drop its child views and listener when the activity is
 * destroyed.
 */
public class ReplyLayout extends LinearLayout implements TextWatcher, ExitActivityObserver.ExitActivityObserverAction {
	private ImageView expressionButton, sendButton, moreButton, photoButton, cameraButton;
	EditText editText;
	ExpressionLayout expressionLayout;
	ReplyListener listener;
	/**
	 * Gates the send/more swap in onTextChanged. It starts true, so the swap works even before
	 * setReplyContent. An empty hint turns it off until a later call passes a non-empty hint.
	 */
	private boolean hasText = true;
	LinearLayout picLayout;

	public ReplyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// onActivityDestory null-checks each view, so it does no harm even if the callback arrives
		// before onFinishInflate has set them.
		ExitActivityObserver.getInst().addExitActivityObserverAction( context, this );
	}

	/**
	 * Uses the input box's window token, so it needs editText set and attached; the flags argument
	 * 0 passes no flags.
	 */
	final void hideKeyboard(){
		((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public void setListener( ReplyListener listener ) {
		this.listener = listener;
	}

	/**
	 * The hint is used only as the album chooser title and to set hasText. With an empty or null
	 * hint the send button is forced visible and the more button hidden, and onTextChanged then
	 * leaves them that way. Send, camera and album clicks are wired here rather than in
	 * onFinishInflate, so those buttons do nothing until this runs; another call replaces the
	 * listeners.
	 */
	public void setReplyContent( String hintText ) {
		hasText = !TextUtils.isEmpty( hintText );
		if( ! hasText ) {
			sendButton.setVisibility( VISIBLE );
			moreButton.setVisibility(GONE);
		}
		sendButton.setOnClickListener(new SendClickListener(this));
		cameraButton.setOnClickListener(new CameraClickListener(this));
		photoButton.setOnClickListener(new PhotoClickListener(this, hintText));
	}

	/**
	 * Closes at most one panel per call, the picture panel first. If both were visible, a second
	 * call closes the expression panel. Returns false, changing nothing, when neither is visible.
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
		// Setting empty text fires onTextChanged, so with hasText true the more button comes back
		// in place of send.
		editText.setText("");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onActivityDestory() {
		if (expressionLayout != null) {
			expressionLayout.setOnExpressionClickListener(null);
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

		// Makes the input box focusable by touch and gives it focus as soon as the layout is
		// inflated.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// These listeners are set once and hold this layout; they read its fields at click time,
		// not at creation.
		expressionLayout.setOnExpressionClickListener(new ExpressionSelectListener(this));
		expressionButton.setOnClickListener(new ExpressionClickListener(this));
		moreButton.setOnClickListener(new MoreClickListener(this));
		editText.addTextChangedListener(this);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if( hasText ) {
			// For example, typing the first character shows send and hides more, and deleting the
			// last one reverses it. With hasText false nothing changes here.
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

	/**
	 * Sends the typed text to the listener.
	 */
	static class SendClickListener implements OnClickListener {
		private final ReplyLayout layout;

		SendClickListener(ReplyLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onClick(View v) {
			// The text is passed as typed and the box is not cleared here; a caller that wants it
			// empty calls clearInput.
			if (layout.listener != null) {
				layout.listener.onSend(layout.editText.getText().toString());
			}
		}
	}

	/**
	 * Shows or hides the expression panel, closing the picture panel and the keyboard.
	 */
	static class ExpressionClickListener implements OnClickListener {
		private final ReplyLayout layout;

		ExpressionClickListener(ReplyLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onClick(View v) {
			// Hides the keyboard and the picture panel first so only the expression panel can be
			// open; a second tap closes it.
			layout.hideKeyboard();
			layout.picLayout.setVisibility(GONE);
			layout.expressionLayout.setVisibility(layout.expressionLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
		}
	}

	/**
	 * Shows or hides the picture panel (camera, album), closing the expression panel and the
	 * keyboard.
	 */
	static class MoreClickListener implements OnClickListener {
		private final ReplyLayout layout;

		MoreClickListener(ReplyLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onClick(View v) {
			layout.hideKeyboard();
			layout.expressionLayout.setVisibility(GONE);
			layout.picLayout.setVisibility(layout.picLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
		}
	}

	/**
	 * Opens the camera app.
	 */
	static class CameraClickListener implements OnClickListener {
		private final ReplyLayout layout;

		CameraClickListener(ReplyLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onClick(View v) {
			// Started with startActivity, so no photo comes back to this layout.
			layout.getContext().startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
		}
	}

	/**
	 * Opens an album chooser, titled with the reply hint.
	 */
	static class PhotoClickListener implements OnClickListener {
		private final ReplyLayout layout;
		private final String title;

		PhotoClickListener(ReplyLayout layout, String title) {
			this.layout = layout;
			this.title = title;
		}

		@Override
		public void onClick(View v) {
			// Picks from external-storage images inside a chooser whose title is the hint captured
			// by setReplyContent.
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			layout.getContext().startActivity(Intent.createChooser(intent, title));
		}
	}

	/**
	 * An expression goes into the input as its smiley; delete removes one character.
	 */
	static class ExpressionSelectListener implements ExpressionLayout.OnExpressionClickListener {
		private final ReplyLayout layout;

		ExpressionSelectListener(ReplyLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onExpressionClick(String expression) {
			try {
				// 表情名对应 SmileUtils 中的同名静态字段
				String text = (String) SmileUtils.class.getField(expression).get(null);
				Spannable span = SmileUtils.getSmiledText(layout.getContext(), text);
				// Appends at the end of the text, not at the cursor.
				layout.editText.append(span);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onDeleteClick() {
			if (!TextUtils.isEmpty(layout.editText.getText().toString())) {
				// A DEL key down and up pair makes the EditText delete as a hardware backspace
				// would, one character before the cursor. Nothing is sent when the box is empty.
				layout.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
				layout.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
			}
		}
	}
}
