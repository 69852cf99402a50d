/*
 * Shows an array of strings as a grid of single-choice options, each drawn with a checked or
 * unchecked checkbox icon on its left. setData stores the strings and builds a fresh
 * AdapterSingleChoice, whose SparseArray holds one checked flag per position and whose prePos
 * holds the selected index. A tap on an option, or notifyPos from code, moves the flag and redraws
 * the grid; a tap also reports the choice to the OnTypeClickListener as prePos + 1 and the
 * option's text. The getters read the adapter's prePos, so setData must run before any of them.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.calvivio.shuowan.R;

public class SingleChoiceGridView extends GridView {
	private String[] type;
	private Context ctx;
	private AdapterSingleChoice adapter;
	/**
	 * Index marked checked when an adapter is built; nothing here assigns it, so it stays 0.
	 */
	private int item;

	public SingleChoiceGridView(Context context) {
		super(context);
		init(context);
	}
	public SingleChoiceGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public SingleChoiceGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context ctx) {
		this.ctx = ctx;
	}
	public interface OnTypeClickListener {
		public void onGetType(int paytype, String payTextString);
	}

	/**
	 * Each call builds a new adapter, so the selection resets to the initial option.
	 */
	public void setData(String[] type) {
		this.type = type;
		adapter = new AdapterSingleChoice();
		this.setAdapter(adapter);
	}

	public class AdapterSingleChoice extends BaseAdapter {
		/**
		 * One entry per position is filled in the constructor, so get() in getView never unboxes a
		 * missing value.
		 */
		private SparseArray<Boolean> sparseArray = new SparseArray<Boolean>();
		private LayoutInflater inflater;
		/**
		 * Index of the checked option; starts at 0, matching the flag set for item 0.
		 */
		private int prePos;

		public AdapterSingleChoice() {
			inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// type must be non-null here, although getCount tolerates null.
			for (int i = 0; i < type.length; i++) {
				sparseArray.put(i, (i == item) ? true : false);
			}
		}

		@Override
		public int getCount() {
			return type == null ? 0 : type.length;
		}

		@Override
		public String getItem(int position) {
			return type[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_singlechoice, arg2, false);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TextView textView = holder.tv;
			textView.setText(type[pos]);
			Drawable drawable;
			if (sparseArray.get(pos)) {
				drawable = getResources().getDrawable(R.mipmap.storage_checkbox_checked);
			} else {
				drawable = getResources().getDrawable(R.mipmap.storage_checkbox_unchecked);
			}
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

			textView.setCompoundDrawables(drawable, null, null, null);
			// Set on the TextView and re-set on every bind, so a recycled row reports its current
			// pos.
			holder.tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a change of option flips two flags and redraws; tapping the checked
					// option skips this but is still reported below. E.g. prePos 0, tap pos 2:
					// flag 2 true, flag 0 false, prePos 2, callback gets (3, type[2]).
					if (prePos != pos) {
						sparseArray.put(pos, true);
						sparseArray.put(prePos, false);
						prePos = pos;
						notifyDataSetChanged();
					}
					Log.e("onClick", "pos = " + pos + ",prepos = " + prePos);
					if (mOnTypeClickListener != null) {
						mOnTypeClickListener.onGetType(getPayTypeInt(), getPayTextString());
					}

				}
			});
			return convertView;
		}

		/**
		 * 获取具体该选择哪个  如果不想让用户选择  你可以给他指定一个
		 * @param position
		 */
		public void notifyPos(int position) {
			// Same flip as a tap, but the listener is not called.
			if (prePos != position) {
				sparseArray.put(position, true);
				sparseArray.put(prePos, false);
				prePos = position;
				notifyDataSetChanged();
			}
		}

		private final class ViewHolder {
			TextView tv;
		}

	}

	public AdapterSingleChoice getAdapter() {
		return adapter;
	}

	public int getPayTypeInt() {
		// 1-based: selected index 2 gives 3. Throws NullPointerException if setData has not run,
		// since adapter is still null.
		return adapter.prePos + 1;
	}

	public String getPayTypeString() {

		return (adapter.prePos + 1) + "";

	}
	public String getPayTextString() {

		return type[adapter.prePos];
	}

	private OnTypeClickListener mOnTypeClickListener;

	public void setOnTypeClickListener(OnTypeClickListener l) {
		mOnTypeClickListener = l;
	}
}
