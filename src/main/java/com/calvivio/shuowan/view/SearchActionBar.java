/*
 * Drives a search bar whose child views come from its inflated layout: onFinishInflate looks them
 * up, sends their clicks to onClick, and attaches a text watcher and an enter-key listener. Empty
 * input shows the voice button and search icon; other input shows the clear button and search
 * label, and the text is forwarded to a SearchBarActionListener. The search button or the enter
 * key hides the keyboard and reports non-blank input through onSearch. requestMode sorts input
 * into the KEYWORD and ACTION constants by the words it contains, and setContent uses it to strip
 * an action word first.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.IMMUtils;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.ToastUtils;

/**
 * Description: top search box
 */
public class SearchActionBar extends LinearLayout implements View.OnClickListener, ExitActivityObserver.ExitActivityObserverAction {
    /**
     * To delete all
     */
    ImageView clearButton;
    /**
     * Back button
     */
    private ImageView backButton;
    /**
     * Search icon
     */
    ImageView searchIcon;
    /**
     * Keyword input box
     */
    EditText searchInput;
    /**
     * Search control
     */
    private RelativeLayout searchButton;
    /**
     * Voice input button
     */
    ImageView voiceButton;
    /**
     * Search label
     */
    TextView searchText;

    private SearchBarActionListener actionListener;
    /**
     * Only written by setData.
     */
    private String data;
    /**
     * Kept so onActivityDestory can detach the same watcher instance it attached.
     */
    private SearchInputWatcher inputWatcher;

    /**
     * Constants, so SearchResultView can use them as switch case labels.
     */
    public static final int KEYWORD_ALL = 0; // all categories
    public static final int KEYWORD_GIFT = 1; // gift
    public static final int KEYWORD_ARTICLE = 2; // strategy
    public static final int KEYWORD_GAME = 3; // games
    public static final int ACTION_DOWN = 4; // Download, open
    public static final int ACTION_OPENED = 5; // Open Mode

    /**
     * Checks run in order and the first match wins, so input holding both the game word and the
     * gift word gives KEYWORD_GAME. Input with none of the words also gives KEYWORD_GAME.
     * KEYWORD_ALL and ACTION_OPENED are never returned here, and userInput must not be null.
     */
    public static int requestMode(String userInput) {
        if (userInput.contains("游戏")) {
            return KEYWORD_GAME;
        } else if (userInput.contains("礼包")) {
            return KEYWORD_GIFT;
        } else if (userInput.contains("攻略")) {
            return KEYWORD_ARTICLE;
        } else if (userInput.contains("下载") || userInput.contains("打开")) {
            return ACTION_DOWN;
        } else {
            return KEYWORD_GAME;
        }
    }

    public SearchActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registration Activity lifecycle callback interface
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    /**
     * Needs the views found in onFinishInflate; the clear button's click reaches it through
     * onClick.
     */
    final void clearInput() {
        searchInput.setText("");
        voiceButton.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.GONE);
        searchIcon.setVisibility(View.VISIBLE);
        searchText.setVisibility(View.GONE);
        if (actionListener != null) {
            actionListener.onTextClean();
        }
    }


    /**
     * Multiple function operation interfaces
     *
     */
    public interface SearchBarActionListener {
        /**
         * Called when the back button is clicked.
         */
        public void onIsFinish();

        /**
         * Receives the input as typed, once its trimmed form is not empty.
         */
        public void onSearch(String data);

        /**
         * Called when the input text changes
         */
        public void onTextChange(String newText);

        public void onTextClean();
    }

    public interface ContentListener {
        /**
         * Called with the entered content
         */
        public void onContent(String data);
    }

    /**
     * Needs the inflated input box, so it must not run after onActivityDestory.
     */
    public String getContent() {
        return searchInput.getText().toString();
    }

    // Releases the views when the activity is destroyed
    @Override
    public void onActivityDestory() {
        // Each view drops its listener and image before its reference is cleared.
        if (backButton != null) {
            backButton.setOnClickListener(null);
            backButton.setImageBitmap(null);
            backButton = null;
        }
        if (voiceButton != null) {
            voiceButton.setOnClickListener(null);
            voiceButton.setImageBitmap(null);
            voiceButton = null;
        }
        if (clearButton != null) {
            clearButton.setOnClickListener(null);
            clearButton.setImageBitmap(null);
            clearButton = null;
        }
        if (searchButton != null) {
            searchButton.removeAllViews();
            searchButton = null;
        }
        if (searchIcon != null) {
            searchIcon.setImageBitmap(null);
            searchIcon = null;
        }
        if (searchInput != null) {
            searchInput.removeTextChangedListener(inputWatcher);
            inputWatcher = null;
            searchInput.setOnKeyListener(null);
            searchInput = null;
        }
        searchText = null;

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search_deleteall: {
                clearInput();
                break;
            }
            case R.id.btn_search_back: {
                if (actionListener != null) {
                    actionListener.onIsFinish();
                }
                break;
            }
            case R.id.btn_search_search: {
                // The keyboard is hidden before the check, so it closes even when the empty-input
                // toast shows.
                IMMUtils.hideSoftInput(searchText.getContext(), searchText);
                // Only the blank check trims; the listener gets the text as typed, spaces
                // included.
                if (!TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                    if (actionListener != null) {
                        actionListener.onSearch(searchInput.getText().toString());
                    }
                } else {
                    ToastUtils.showShortToast(getContext(), "请输入要搜索的内容~");
                }
                break;
            }
            case R.id.search_voice_tube: {
                ActivityUtils.startToSpeechActivity(getContext());
                break;
            }
            default:
                break;
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backButton = (ImageView) findViewById(R.id.btn_search_back);
        voiceButton = (ImageView) findViewById(R.id.search_voice_tube);
        clearButton = (ImageView) findViewById(R.id.btn_search_deleteall);
        searchButton = (RelativeLayout) findViewById(R.id.btn_search_search);
        searchInput = (EditText) findViewById(R.id.search_auto_remind);
        searchIcon = (ImageView) findViewById(R.id.search_search_btn);
        searchText = (TextView) findViewById(R.id.search_search_text);
        // All listeners are wired only when the back button exists. The other views are then used
        // without null checks, so the layout must contain them all together.
        if (backButton != null) {
            backButton.setOnClickListener(this);
            voiceButton.setOnClickListener(this);

            searchButton.setOnClickListener(this);
            clearButton.setOnClickListener(this);

            inputWatcher = new SearchInputWatcher(this);
            searchInput.addTextChangedListener(inputWatcher);
            searchInput.setOnKeyListener(new SearchKeyListener(this));
        }
    }

    public void setContent(String keyword) {
        // Example: input with the download word but no game, gift or strategy word loses its first
        // two characters, whatever they are, since the word may appear anywhere. Input that also
        // holds the game word is kept whole, because requestMode returns KEYWORD_GAME first.
        if (requestMode(keyword) == ACTION_DOWN) {
            // Drop the first two characters of an action keyword
            String realKeyword = keyword.substring(2);
            searchInput.setText(realKeyword);
        } else {
            searchInput.setText(keyword);
        }
        searchInput.requestFocus();
    }


    public void setData(String data) {
        this.data = data;
        // Before inflation, the value is only stored.
        if (searchInput != null) {
            this.searchInput.setText(data);
            // Set the cursor focus
            searchInput.requestFocus();
        }
    }


    public void setOnSearchBarAction(SearchBarActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Input text watcher: empty input restores the voice button and reports onTextClean, other
     * input shows the clear button and the search text and reports onTextChange.
     */
    static class SearchInputWatcher implements TextWatcher {
        /**
         * Holds the bar directly and reads its views and listener on each change.
         */
        private SearchActionBar bar;

        SearchInputWatcher(SearchActionBar bar) {
            this.bar = bar;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: deleting the last character gives length 0, which brings back the voice
            // button and search icon and reports onTextClean.
            boolean empty = s.length() == 0;
            bar.voiceButton.setVisibility(empty ? View.VISIBLE : View.GONE);
            bar.clearButton.setVisibility(empty ? View.GONE : View.VISIBLE);
            bar.searchIcon.setVisibility(empty ? View.VISIBLE : View.GONE);
            bar.searchText.setVisibility(empty ? View.GONE : View.VISIBLE);
            if (bar.actionListener != null) {
                if (empty) {
                    bar.actionListener.onTextClean();
                } else {
                    bar.actionListener.onTextChange(s.toString());
                }
            }
        }
    }

    /**
     * The enter key searches, as the search button does.
     */
    static class SearchKeyListener implements View.OnKeyListener {
        private SearchActionBar bar;

        SearchKeyListener(SearchActionBar bar) {
            this.bar = bar;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key release searches and is consumed; the key press returns false and is
            // handled as usual.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                // Reuses the search button's click path, including the keyboard hide and the blank
                // check.
                bar.onClick(bar.searchButton);
                return true;
            }
            return false;
        }
    }
}
