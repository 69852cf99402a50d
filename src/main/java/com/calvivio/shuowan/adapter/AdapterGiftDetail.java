/*
 * Shows one GiftDetailBean as a single RecyclerView row rendered by a LayoutItemOfGiftDetail view.
 * The bean and the showDate flag are kept in fields. onBindViewHolder passes both to the row view.
 * refresh replaces the bean and calls notifyDataSetChanged, so the row is bound again with the new
 * data. showDate is set only by the constructor, so it stays the same for the adapter's lifetime.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GiftDetailBean;
import com.calvivio.shuowan.widget.LayoutItemOfGiftDetail;

public class AdapterGiftDetail extends RecyclerView.Adapter<AdapterGiftDetail.MyViewHolder> {

	private Context context;
	private GiftDetailBean giftDetail;
	private boolean showDate;
	
	public AdapterGiftDetail(Context context,GiftDetailBean giftDetail, boolean showDate){
		this.context = context;
		this.giftDetail = giftDetail;
		this.showDate = showDate;
	}
	
	@Override
	public int getItemCount() {
		// The count is fixed at 1, so the list holds exactly one row, even if giftDetail is null.
		return 1;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {
		holder.detailLayout.setDate(giftDetail,showDate);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
		return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gift_detail, null, false));
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		LayoutItemOfGiftDetail detailLayout;
		public MyViewHolder(View itemView) {
			super(itemView);
			// The inflated item_gift_detail root is cast directly, so that layout's root element
			// must be a LayoutItemOfGiftDetail or the cast throws ClassCastException.
			detailLayout = (LayoutItemOfGiftDetail) itemView;
		}
	}
	
	public void refresh (GiftDetailBean giftDetail){
		this.giftDetail = giftDetail;
		this.notifyDataSetChanged();
	}
}
