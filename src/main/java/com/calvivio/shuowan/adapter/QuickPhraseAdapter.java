/*
 * Shows quick phrases as a list of tappable text rows. Each bind writes the phrase content into
 * the row and sets a click listener that hands that content to the listener given at construction.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.QuickPhrase;
import com.calvivio.shuowan.widget.LayoutQuickPhraseLayout;

import java.util.ArrayList;

/**
 * 快捷短语适配器
 * 
 */
public class QuickPhraseAdapter extends
		BaseRecyclerViewAdapter<QuickPhrase> {

	private LayoutQuickPhraseLayout.OnQuickPhraseClickListener clickListener;

	public QuickPhraseAdapter(Context context, ArrayList<QuickPhrase> listData,
			LayoutQuickPhraseLayout.OnQuickPhraseClickListener clickListener) {
		super(context, listData);
		this.clickListener = clickListener;
	}

	@Override
	protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
		// Each row is inflated with attachToRoot false, so the RecyclerView attaches it itself.
		return new QuickPhraseHolder(LayoutInflater.from(context).inflate(R.layout.layout_quick_phrase_item_layout, parent, false));
	}

	@Override
	protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int type, final QuickPhrase phrase) {
		QuickPhraseHolder phraseHolder = (QuickPhraseHolder) holder;
		phraseHolder.phraseText.setText(phrase.content);
		// The click is attached to the text view rather than the whole row. It is replaced on
		// every bind, so it always reports the phrase currently shown.
		phraseHolder.phraseText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener may be null, and in that case a tap on a phrase does nothing.
				if (clickListener != null) {
					clickListener.onItemClick(phrase.content);
				}
			}
		});
	}

	/**
	 * Only the phrase text view is looked up, once per inflated row.
	 */
	private class QuickPhraseHolder extends RecyclerView.ViewHolder {
		private TextView phraseText;

		public QuickPhraseHolder(View itemView) {
			super(itemView);
			this.phraseText = (TextView) itemView.findViewById(R.id.layout_quick_phrase_item_text);
		}
	}

}
