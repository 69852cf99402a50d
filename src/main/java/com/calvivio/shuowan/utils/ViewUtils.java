/*
 * Static helpers build styled text, and instance helpers check EditText input and wire up clear
 * and show-password controls. Each matching method reads the field's current text. On failure it
 * shows a short toast, turns both the hint and the text red, and returns false. updateInputColor
 * installs a watcher that applies caller-chosen colors on the next edit, which undoes that red.
 * setShowClearViewAction shows the clear view while the field has text, and setClearInputAction
 * empties the field when that view is tapped.
 */
package com.calvivio.shuowan.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;

import java.util.regex.Pattern;

public class ViewUtils {
	/**
	 * 获得拼接文本, 用于显示
	 */
	public static SpannableStringBuilder getText(CharSequence... chars) {
		// Appends the pieces in argument order and keeps any spans they carry; with no arguments
		// the result is empty.
		SpannableStringBuilder ssb =new SpannableStringBuilder();
		for(int i = 0; i < chars.length; i++) {
			ssb.append(chars[i]);
		}
		return ssb;
	}
	
	public static SpannableString getTextOnSize(Context mContext,String text, int sizeDip) {
		SpannableString mString = new SpannableString(text);
		// One AbsoluteSizeSpan covers the whole text. The size argument goes through
		// DisplayUtils.sp2px, so it is read as sp and handed to the span in pixels.
		mString.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(mContext, sizeDip)), 0,
				text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return mString;
	}
	
	public static boolean matchDirectory(String toUrl) {
		// The whole string must be letters, digits, underscore or slash, with at least one
		// character: "game/list_2" matches, while "game-list" and "" do not.
		String reg = "[a-zA-Z0-9_/]+";
		Pattern pattern = Pattern.compile(reg);
		return pattern.matcher(toUrl).matches();
	}
	
	/**
	 * 收货地址限制
	 */
	public boolean matchingAddr(EditText edit) {
		// Only an empty field is rejected; text made only of spaces passes.
		if(!(edit.getText().toString().length() != 0)) {
			ToastUtils.showShortToast(edit.getContext(), "收货人地址不能为空");
			edit.setHintTextColor(Color.RED);
			edit.setTextColor(Color.RED);
			return false;
		}
		return true;
	}
	
	/**
	 * 收货人限制
	 */
	
	public boolean matchingConsignee(EditText edit) {
		if(!(edit.getText().toString().length() != 0)) {
			ToastUtils.showShortToast(edit.getContext(), "收货人姓名不能为空");
			edit.setHintTextColor(Color.RED);
			edit.setTextColor(Color.RED);
			return false;
		}
		return true;
	}

	/**
	 * 邀请码限制
	 */
	public boolean matchingInviteCode(EditText edit) {
		int len = edit.getText().toString().length();
		// An empty field passes, and so does any length of 6 or more: lengths 1 to 5 fail, and 7
		// passes.
		if(!(len == 0 || len >= 6 )) {
			ToastUtils.showShortToast(edit.getContext(), "邀请码长度必须是6位~");
			edit.setHintTextColor(Color.RED);
			edit.setTextColor(Color.RED);
			return false;
		}
		return true;
	}
	
	/**
	 * 手机号码限制
	 */
	public boolean matchingMobil(EditText edit) {
		// Only the length is checked: exactly 11 characters, with no test that they are digits.
		if (edit.getText().toString().length() != 11) {
			edit.setHintTextColor(Color.RED);
			edit.setTextColor(Color.RED);
			ToastUtils.showShortToast(edit.getContext(), "电话号码输入有误~");
			return false;
		}
		
		return true;
	}
	
	/**
	 * 昵称合法性限制
	 */
	public boolean matchingNickName(EditText edit) {
		String text = edit.getText().toString();
		if(text.length() < 2) {
			ToastUtils.showShortToast(edit.getContext(), "昵称长度必须大于等于4个字");
			edit.setHintTextColor(Color.RED);
			edit.setTextColor(Color.RED);
			return false;
		} else {
			// Java's \w covers only ASCII letters, digits and underscore, so spaces, punctuation
			// and non-ASCII characters such as Chinese are rejected here. Text longer than 18
			// characters also fails at this step.
			Pattern pattern = Pattern.compile("\\w{2,18}+");
			if (!pattern.matcher(text).matches()) {
				ToastUtils.showShortToast(edit.getContext(), "昵称中有非法字符~");
				edit.setHintTextColor(Color.RED);
				edit.setTextColor(Color.RED);
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * 密码限制
	 */
	public boolean matchingPassword(EditText edit) {
		int textLen = edit.getText().toString().length();
		// Valid lengths are 6 to 18 inclusive: 5 takes this branch, 19 takes the next one, and 18
		// passes.
		if (textLen < 6) {
			ToastUtils.showShortToast(edit.getContext(), "密码长度必须大于等于6个字~");
			edit.setHintTextColor(Color.RED);
			edit.setTextColor(Color.RED);
			return false;
		} else if(textLen > 18) {
			ToastUtils.showShortToast(edit.getContext(), "密码长度小于18个字~");
			edit.setHintTextColor(Color.RED);
			edit.setTextColor(Color.RED);
			return false;
		}
		return true;
	}
	
	/**
	 * 邮政编码限制
	 */
	public boolean matchingPostCode(EditText edit) {
		boolean flag = true;
		if (edit.getText().toString().length() != 0) {
		} else {
			ToastUtils.showShortToast(edit.getContext(), "邮编不能为空");
			edit.setHintTextColor(Color.RED);
			edit.setTextColor(Color.RED);
			flag = false;

		}
		return flag;
	}

	/**
	 * QQ号码限制
	 */
	public boolean matchingQQCode(EditText edit) {
		if (edit.getText().toString().length() == 0) {
			ToastUtils.showShortToast(edit.getContext(), "QQ号码不能为空");
			edit.setHintTextColor(Color.RED);
			edit.setTextColor(Color.RED);
			return false;
		}
		return true;
	}

	/**
	 * 验证码字数不够
	 */
	public boolean matchingSecurity(EditText edit) {
		boolean flag = true;
		// Exactly 4 characters passes; both shorter and longer input fail.
		if (edit.getText().toString().length() == 4) {

		} else {
			ToastUtils.showShortToast(edit.getContext(), "验证码长度不够");
			edit.setHintTextColor(Color.RED);
			edit.setTextColor(Color.RED);
			flag = false;
		}

		return flag;
	}
	
	/**
	 *  设置清楚输入内容事件
	 */
	public void setClearInputAction(final View clearView, final EditText editText) {
		clearView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The view hides itself before the clear. Clearing also fires the field's
				// TextWatcher, which sets the same visibility when setShowClearViewAction is in
				// use.
				clearView.setVisibility(View.INVISIBLE);
				if (editText != null) {
					editText.getText().clear();
				}
			}
		});
	}
	
	
	/**
	 *  设置显示清除文本的按钮事件
	 */
	public void setShowClearViewAction(final View clearView, EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so the clear view is visible only while there is text to
				// clear.
				clearView.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
			}
		});
	}
	
	public void showPassword(View view, final EditText editText) {
		view.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The selection is read before the transformation is swapped and reapplied
				// afterwards, so the cursor or highlighted range stays where the user left it.
				int selectionStart = editText.getSelectionStart();
				int selectionEnd = editText.getSelectionEnd();
				// A selected state means the text is currently shown plain. Clicking a selected
				// view masks the text again, clicking an unselected one reveals it, and then the
				// selected state flips.
				if(view.isSelected()) {
					editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				} else {
					editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				view.setSelected(!view.isSelected());
				editText.setSelection(selectionStart, selectionEnd);
			}
		});
	}
	public void updateInputColor(final EditText editText,final int textColor,final int hintColor) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				// Runs on every edit and overwrites the red error colors set by the matching
				// methods.
				editText.setHintTextColor(hintColor);
		     	editText.setTextColor(textColor);
			}
		});
	}
	
	/**
	 * 更新部分文本颜色
	 * @param text
	 * @param color
	 */
	public final SpannableString updateTextColor(final String text,final int color) {
		return updateTextColor(text,color,0,text.length());
	}
	
	public final SpannableString updateTextColor(final String text,final int color,int index,int length) {
		SpannableString span = new SpannableString(text);
		// The fourth argument is used as the exclusive end offset, not a count: ("abcdef", c, 1,
		// 3) colors "bc". Offsets outside the text make setSpan throw.
		span.setSpan(new ForegroundColorSpan(color),index,length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
}
