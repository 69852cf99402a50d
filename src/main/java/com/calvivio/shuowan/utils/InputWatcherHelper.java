package com.calvivio.shuowan.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivio.shuowan.activities.base.BaseTitleActivity;

/**
 * 账号输入框（QQ号、手机号）：去掉输入的空白，按完成键收起键盘。
 */
public class InputWatcherHelper {

    public void attach(final BaseTitleActivity activity, final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                String trimmed = text.replaceAll("\\s", "");
                if (!trimmed.equals(text)) {
                    // Replacing the text calls this watcher again, now with nothing to strip.
                    s.replace(0, s.length(), trimmed);
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    IMMUtils.hideSoftInput(activity, editText);
                }
                return false;
            }
        });
    }
}
