/*
 * Backs a feedback chat list with two row layouts: messages whose isType() is true use the left
 * bubble, the others the right bubble. getItemViewType and getViewTypeCount tell the list to
 * recycle only rows of the same kind, which is what lets newView reuse convertView without
 * checking its layout.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.Chat;

import java.util.ArrayList;

/**
 * 反馈adapter
 *
 */
public class AdapterFeedbackChat extends Adapter<Chat> {

	public interface IMsgViewType {
		// 对方发来的消息
		int IMVT_COM_MSG = 0;
		// 自己已发出的消息
		int IMVT_TO_MSG = 1;
	}

	private LayoutInflater inflater;

	public AdapterFeedbackChat(Context context, ArrayList<Chat> beans) {
		super(context, beans);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public void bindView(Context context, int position, View convertView) {
		Chat entity = items.get(position);
		TextView tvContent;
		// Must match the layout chosen in newView, or findViewById returns null here.
		if (!entity.isType()) {
			tvContent = (TextView) convertView.findViewById(R.id.tv_feedback_chat_right);
			tvContent.setText(entity.getMessage());
		} else {
			tvContent = (TextView) convertView.findViewById(R.id.tv_feedback_chat_left);
			tvContent.setText(entity.getMessage());
		}
	}

	@Override
	public int getItemViewType(int position) {
		Chat entity = items.get(position);
		if (entity.isType()) {
			return IMsgViewType.IMVT_COM_MSG;
		} else {
			return IMsgViewType.IMVT_TO_MSG;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View newView(Context context, int position, View convertView) {
		Chat entity = items.get(position);
		View view = null;
		if (convertView == null) {
			if (!entity.isType()) {
				// Inflated with a null parent, so layout params from the item root are not
				// applied.
				view = inflater.inflate(R.layout.item_feedback_chat_right, null);
			} else {
				view = inflater.inflate(R.layout.item_feedback_chat_left, null);
			}
		} else {
			view = convertView;
		}
		return view;
	}

}
