/*
 * Submits the "User/saveExchageInfo" action with a type, user and item ids, phone, QQ, game, area
 * and account, and reads the new coin count from the reply. generateParams puts all eight fields
 * into one {action, params} item. parseResult wraps the reply item in a Response and keeps its msg
 * in mMessage. On state 200 it parses data as a JSON object, stores score in mScroe and writes it
 * to UserManager's mUserGold.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.Response;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolConvertibility extends ProtocolBase
{
	private final String mAction = "User/saveExchageInfo";
	
	private int mType;
	private String mUid;
	private String mGid;
	private String mPhone;
	private String mQq;
	private String mGame;
	private String mArea;
	private String mAccount;
	
	public String mMessage;
	public int mScroe;
	
	public ProtocolConvertibility(Context context,int type,String uid,String gid,String phone,String qq,String game,String area,String account, IProtocolListener callback) 
	{
		super(context, callback);
		this.mType = type;
		this.mUid = uid;
		this.mGid = gid;
		this.mPhone = phone;
		this.mQq = qq;
		this.mGame = game;
		this.mArea = area;
		this.mAccount = account;
	}


	@Override
	public JSONArray generateParams() 
	{
		JSONArray jArray = new JSONArray();
		JSONObject jItem1 = new JSONObject();
		JSONObject jParams1 = new JSONObject();
		try 
		{
			jParams1.put("type", mType);
			jParams1.put("uid", mUid);
			jParams1.put("gid", mGid);
			jParams1.put("phone", mPhone);
			jParams1.put("qq", mQq);
			jParams1.put("game", mGame);
			jParams1.put("area", mArea);
			jParams1.put("account", mAccount);

			jItem1.put("action", mAction);
			jItem1.put("params", jParams1);
			jArray.put(jItem1);
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return jArray;
	}


	@Override
	public Object parseResult(JSONArray jArray) 
	{
		KeyValuePair<Integer, Object> keyValuePair = null;
		if (jArray != null && jArray.length() == 1) 
		{
			JSONObject jItem1 = jArray.optJSONObject(0);
			// optInt gives 0 for a missing state, so such a reply takes the non-200 branch.
			int errno = jItem1.optInt("state");
			Response result = new Response(jItem1);
			mMessage = result.msg;
			if (errno == 200) 
			{
				JSONObject object;
				try 
				{
					// result.data must hold JSON object text. Otherwise the JSONException turns
					// the whole result into ERROR, even though state was 200.
					object = new JSONObject(result.data);
					String credit = object.optString("score");// 现有的金币数量
					// score arrives as text and is converted to a number; for example, "1250"
					// becomes 1250.
					mScroe = Integer.parseInt(credit);
					UserManager.getInst().updateUserGold();
					UserManager.getInst().mUserGold = mScroe;
					keyValuePair = new KeyValuePair<Integer, Object>(200, result);
				} catch (JSONException e) 
				{
					e.printStackTrace();
					keyValuePair = ERROR;
				}
			} else 
			{
				// A non-200 state still gives key 200 with the Response, so callers must read
				// mMessage or the Response to tell a failure from a success.
				keyValuePair = new KeyValuePair<Integer, Object>(200, result);
			}
		} else 
		{
			// ERROR comes only from a null or wrong-length reply here, or from bad data JSON
			// above.
			keyValuePair = ERROR;
		}
		
		return keyValuePair;
	}
}
