/*
 * Gathers the search home data in one batch. It sends the same two TYPE_ALL category requests used
 * for the full category list, plus a hot-search request for 12 items from index 0. validateResults
 * reads the three results in add order into mListTop, mClassifyList and mHotList, and stops at the
 * first non-200 status.
 */
package com.calvivio.shuowan.protocol_comp;

import android.content.Context;

import com.calvivio.shuowan.bean.CategoryBean;
import com.calvivio.shuowan.bean.HotSearchBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolCompositeBase;
import com.calvivio.shuowan.protocol.ProtocolGetCategory;
import com.calvivio.shuowan.protocol.ProtocolGetCategoryHasTag;
import com.calvivio.shuowan.protocol.ProtocolSearchHot;

import java.util.ArrayList;
import java.util.List;

public class ProtocolGetSearchMainData extends ProtocolCompositeBase
{

	// TOP
	public List<CategoryBean> mListTop;
	// 分类
	public List<CategoryBean> mClassifyList;
	// 热门搜索
	public ArrayList<HotSearchBean> mHotList;

	public ProtocolGetSearchMainData(Context context, ProtocolBase.IProtocolListener listener)
	{
		super(context, listener);
		// Result positions: 0 plain categories, 1 tagged categories, 2 hot searches with start 0
		// and count 12.
		addProtocols(new ProtocolGetCategory(context, ProtocolGetCategory.TYPE_ALL, null), new ProtocolGetCategoryHasTag(context, ProtocolGetCategoryHasTag.TYPE_ALL, null), new ProtocolSearchHot(context, 0, 12, null));
	}

	@Override
	protected boolean validateResults(List<Object> list)
	{
		// A count other than three rejects the whole batch.
		if ((list == null) || (list.size() != 3))
		{
			return false;
		}

		KeyValuePair keyValuePair = (KeyValuePair) list.get(0);

		if ((Integer) keyValuePair.first == 200)
		{
			mListTop = (List<CategoryBean>) keyValuePair.second;
		}
		else
		{
			return false;
		}

		// On failure here, mListTop is already assigned while the return value is false.
		keyValuePair = (KeyValuePair) list.get(1);

		if ((Integer) keyValuePair.first == 200)
		{
			mClassifyList = (List<CategoryBean>) keyValuePair.second;
		}
		else
		{
			return false;
		}

		keyValuePair = (KeyValuePair) list.get(2);

		if ((Integer) keyValuePair.first == 200)
		{
			// Unlike the two category fields, this cast requires an ArrayList instance.
			mHotList = (ArrayList<HotSearchBean>) keyValuePair.second;
		}
		else
		{
			return false;
		}

		return true;
	}

}
