/*
 * A linear layout holding a vertical list of quick phrases. onFinishInflate gives the RecyclerView
 * a LinearLayoutManager and a 0.5f divider in the huise colour. setQuickPhrase then attaches a
 * QuickPhraseAdapter that is built from the given list and click listener.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.QuickPhraseAdapter;
import com.calvivio.shuowan.bean.QuickPhrase;
import com.calvivio.shuowan.view.RecycleViewDivider;

import java.util.ArrayList;

/**
 * 快捷短语布局文件
 */
public class LayoutQuickPhraseLayout extends LinearLayout {

    private RecyclerView mRecyclerView;

    private QuickPhraseAdapter mQuickPhraseAdapter;

    public LayoutQuickPhraseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRecyclerView = (RecyclerView) findViewById(R.id.layout_quick_phrase_layout_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The divider is added only once, here, so adapters swapped in later keep the same
        // separators.
        mRecyclerView.addItemDecoration(
                new RecycleViewDivider(getContext(), getResources().getColor(R.color.huise), 0.5f));
    }

    public void setQuickPhrase(ArrayList<QuickPhrase> quickPhraseArrayList, final OnQuickPhraseClickListener onQuickPhraseClickListener) {
        // Each call builds a new adapter rather than updating the old one. It relies on
        // onFinishInflate having set mRecyclerView.
        mQuickPhraseAdapter = new QuickPhraseAdapter(getContext(), quickPhraseArrayList, onQuickPhraseClickListener);

        mRecyclerView.setAdapter(mQuickPhraseAdapter);
    }

    /**
     * The caller implements this, and it is passed into QuickPhraseAdapter; onItemClick takes the
     * phrase content as a String.
     */
    public interface OnQuickPhraseClickListener {
        void onItemClick(String content);
    }
}
