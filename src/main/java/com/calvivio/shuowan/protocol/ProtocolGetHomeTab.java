/*
 * Loads the home-page tab list through ProtocolBaseSimple. This class supplies an action name, an
 * empty parameter map, a result check and the data to hand back. validateResult parses the data
 * string into HomeTabBean entries stored in mHomeTabBeanList, and getData returns that list.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.HomeTabBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolBaseSimple;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * 首页tab
 */

public class ProtocolGetHomeTab extends ProtocolBaseSimple {

    public ArrayList<HomeTabBean> mHomeTabBeanList;

    public ProtocolGetHomeTab(Context context, ProtocolBase.IProtocolListener listener) {
        super(context, listener);
        mHomeTabBeanList = new ArrayList<>();
    }

    @Override
    protected String getAction() {
        return "Home/getHomeTitle";
    }

    @Override
    protected boolean validateResult(int state, String msg, String data) {
        // Any state other than 200 skips parsing and still returns true, leaving the list as it
        // was.
        if (state == 200) {
            try {
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    HomeTabBean bean = new HomeTabBean(array.optJSONObject(i));
                    mHomeTabBeanList.add(bean);
                }
            } catch (Exception e) {
                // A parse or bean error returns false. Beans added before the exception stay in
                // the list.
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    @Override
    protected HashMap<String, String> getParams() {
        return new HashMap<>();
    }

    @Override
    protected Object getData() {
        return mHomeTabBeanList;
    }
}
