/*
 * Builds the data for a floating game list from two requests: a recommended-game request and the
 * full category list. validateResults copies the positional results into mGameList and
 * mCategoryList. Both lists are set only if both statuses are 200.
 */
package com.calvivio.shuowan.protocol_comp;

import android.content.Context;

import com.calvivio.shuowan.bean.CategoryBean;
import com.calvivio.shuowan.bean.FloatingNoGameRecoment;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolCompositeBase;
import com.calvivio.shuowan.protocol.ProtocolFloatingNoGameGetRecoment;
import com.calvivio.shuowan.protocol.ProtocolGetCategory;

import java.util.List;

public class ProtocolGetFloatingGameList extends ProtocolCompositeBase
{

	/**
	 * 游戏列表
	 * */
	public List<FloatingNoGameRecoment> mGameList;
	/**
	 * 分类列表
	 * */
	public List<CategoryBean> mCategoryList;

	public ProtocolGetFloatingGameList(Context context, ProtocolBase.IProtocolListener listener)
	{
		super(context, listener);
		// Index 0 is the recommendation request and index 1 is the category request;
		// validateResults relies on this order.
		addProtocols(new ProtocolFloatingNoGameGetRecoment(context, null), new ProtocolGetCategory(context, ProtocolGetCategory.TYPE_ALL, null));

	}

	@Override
	protected boolean validateResults(List<Object> list)
	{
		// A null list, or a count other than two, fails before any field is touched.
		if ((list == null) || (list.size() != 2))
		{
			return false;
		}

		KeyValuePair keyValuePair = (KeyValuePair) list.get(0);

		if ((Integer) keyValuePair.first == 200)
		{
			mGameList = (List<FloatingNoGameRecoment>) keyValuePair.second;
		}
		else
		{
			return false;
		}
		// Reached only after the first result succeeded, so mGameList is already set if this one
		// fails.
		keyValuePair = (KeyValuePair) list.get(1);

		if ((Integer) keyValuePair.first == 200)
		{
			mCategoryList = (List<CategoryBean>) keyValuePair.second;
		}
		else
		{
			return false;
		}
		return true;
	}

}
