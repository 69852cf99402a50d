/*
 * Supplies ProtocolBaseSimple with an action name, a string parameter map and a result check for
 * one page of the earnings ranking. validateResult turns the raw data text of a 200 reply into a
 * MoneyRankBean, and getData hands that bean back.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.MoneyRankBean;
import com.calvivio.shuowan.bean.MoneyRankItemBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolBaseSimple;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取大神收益排行
 * 
 */
public class ProtocolMoneyRank extends ProtocolBaseSimple {

    public ArrayList<MoneyRankItemBean> mList = new ArrayList<MoneyRankItemBean>();
    private String type;
    private int start;
    private int size;
    public MoneyRankBean mBean;

    public ProtocolMoneyRank(Context context, String type, int start, int size, ProtocolBase.IProtocolListener l) {
        super(context, l);
        this.type = type;
        this.start = start;
        this.size = size;
    }

    @Override
    protected String getAction() {
        return "WealthRank/moneyRank";
    }

    @Override
    protected boolean validateResult(int state, String msg, String data) {
        // Only a 200 state with non-null data builds mBean. Other states fall through to true and
        // leave mBean as it was, which is null on a fresh instance, while a JSON or bean
        // construction failure returns false.
        if (state == 200 && data != null) {
            try {
                JSONObject json = new JSONObject(data);
                mBean = new MoneyRankBean(json);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    @Override
    protected HashMap<String, String> getParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", UserManager.getInst().getUserId());
        map.put("type", type);
        // The map holds only String values, so start and size are sent as decimal text; for
        // example, start 20 with size 10 becomes "20" and "10".
        map.put("start", start + "");
        map.put("size", size + "");
        return map;
    }

    @Override
    protected Object getData() {
        // Returns whatever validateResult last stored, which may be null.
        return mBean;
    }
}
