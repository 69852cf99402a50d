/*
 * Fetches all category data in one composite request. The constructor queues a plain category
 * request and a tagged category request, both with TYPE_ALL. validateResults then reads their
 * results by position into mListTop and mClassifyList, so those lists are meaningful only after it
 * returns true.
 */
package com.calvivio.shuowan.protocol_comp;

import android.content.Context;

import com.calvivio.shuowan.bean.CategoryBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolCompositeBase;
import com.calvivio.shuowan.protocol.ProtocolGetCategory;
import com.calvivio.shuowan.protocol.ProtocolGetCategoryHasTag;

import java.util.List;

import org.json.JSONArray;

/**
 * 获取所有分类
 */
public class ProtocolAllClassifyData extends ProtocolCompositeBase
{
	/**
	 * TOP
	 * */
	public List<CategoryBean> mListTop;
	/**
	 * 分类
	 * */
	public List<CategoryBean> mClassifyList;

	public ProtocolAllClassifyData(Context context, ProtocolBase.IProtocolListener listener)
	{
		super(context, listener);
		// The order here fixes the result positions: index 0 is the plain category request and
		// index 1 is the tagged one.
		addProtocols(new ProtocolGetCategory(context, ProtocolGetCategory.TYPE_ALL, null), new ProtocolGetCategoryHasTag(context, ProtocolGetCategoryHasTag.TYPE_ALL, null));
	}

	@Override
	protected boolean validateResults(List<Object> list)
	{
		// Exactly one result per queued protocol is required; any other count, including an empty
		// list, fails the whole batch.
		if ((list == null) || (list.size() != 2))
		{
			return false;
		}

		KeyValuePair keyValuePair = (KeyValuePair) list.get(0);

		// A result counts as a success only when its status is 200; the unchecked cast below does
		// not check element types.
		if ((Integer) keyValuePair.first == 200)
		{
			mListTop = (List<CategoryBean>) keyValuePair.second;
		}
		else
		{
			return false;
		}

		// If this second result fails, mListTop keeps the value just assigned even though the
		// method returns false.
		keyValuePair = (KeyValuePair) list.get(1);

		if ((Integer) keyValuePair.first == 200)
		{
			mClassifyList = (List<CategoryBean>) keyValuePair.second;
		}
		else
		{
			return false;
		}

		return true;
	}

	@Override
	public Object parseResult(JSONArray jsonResult)
	{
		// Delegates unchanged to the base parsing.
		return super.parseResult(jsonResult);
	}
}
