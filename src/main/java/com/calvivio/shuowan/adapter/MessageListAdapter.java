/*
 * Lists push messages in a RecyclerView, one row per JPushMessage in the list given to the base
 * adapter. The base class calls createViewHolder to inflate a row and bindViewHolder to fill it.
 * Binding sets the title and formatted time, colours the state label and title by the read flag,
 * and sets a row tap that opens the message detail screen with the message's id and type.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.table.JPushMessage;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;

import java.util.ArrayList;

public class MessageListAdapter extends BaseRecyclerViewAdapter<JPushMessage> {

	public MessageListAdapter(Context context, ArrayList<JPushMessage> listData) {
		super(context, listData);
	}

	@Override
	protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
		// Inflated with attachToRoot false, so the RecyclerView adds the row itself while the
		// parent still supplies the layout params.
		return new MessageListHolder(LayoutInflater.from(context).inflate(R.layout.layout_message_list_item, parent, false));
	}

	@Override
	protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int type, final JPushMessage message) {
		MessageListHolder messageHolder = (MessageListHolder) holder;
		messageHolder.titleView.setText(message.getMationDes());
		messageHolder.timeView.setText(CommonHelper.formatTimeSecond(message.mationTime));
		// A read flag of 0 means unread, and any other value takes the read branch. Both branches
		// set the text and colour of the same two views, so a recycled holder never keeps the
		// other state's styling.
		if (message.getIsRead() == 0) {
			// 未阅读
			messageHolder.stateView.setTextColor(context.getResources().getColor(R.color.listofgame_text_color_click));
			messageHolder.stateView.setText("最新");
			messageHolder.titleView.setTextColor(context.getResources().getColor(R.color.black333));
		} else {
			// 已阅读
			messageHolder.stateView.setTextColor(context.getResources().getColor(R.color.common_text_gray));
			messageHolder.stateView.setText("已阅读");
			messageHolder.titleView.setTextColor(context.getResources().getColor(R.color.common_text_gray));
		}
		// A new listener replaces the previous row's listener on every bind, so a tap opens the
		// message this row currently shows.
		messageHolder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityUtils.startToMyMessageDetailsActivity(context, message.getMationId(), message.type);
			}
		});
	}

	/**
	 * Looks up the three text views once per inflated row, so binding does not repeat
	 * findViewById.
	 */
	private class MessageListHolder extends RecyclerView.ViewHolder {
		private View rootView;
		private TextView titleView, timeView, stateView;

		public MessageListHolder(View itemLayout) {
			super(itemLayout);
			this.titleView = (TextView) itemLayout.findViewById(R.id.layout_message_list_item_title);
			this.timeView = (TextView) itemLayout.findViewById(R.id.layout_message_list_item_time);
			this.stateView = (TextView) itemLayout.findViewById(R.id.layout_message_list_item_state);
			this.rootView = itemLayout;
		}
	}

}
