/*
 * Fetches the rules for the earnings ranking, with the action name as the whole request. A 200
 * reply's data string is parsed into a MoneyRankRulesBean, stored in mData and returned by
 * getData.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.MoneyRankRulesBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolBaseSimple;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 大神收益排行 —— 规则说明
 * 
 */
public class ProtocolMoneyRankRules extends ProtocolBaseSimple {

    public MoneyRankRulesBean mData;

    public ProtocolMoneyRankRules(Context context, ProtocolBase.IProtocolListener l) {
        super(context, l);
    }

    private String actionName = "WealthRank/getMoneyRankRules";

    @Override
    protected String getAction() {
        return actionName;
    }

    @Override
    protected boolean validateResult(int state, String msg, String data) {
        // Unlike the ranking request, any non-200 state returns false here, and so does a parse
        // error; true therefore means mData was just built.
        if (state == 200) {
            try {
                JSONObject json = new JSONObject(data);
                mData = new MoneyRankRulesBean(json);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected HashMap<String, String> getParams() {
        // Returns null in place of a parameter map, so this class adds no userId or other field.
        return null;
    }

    @Override
    protected Object getData() {
        return mData;
    }

}
