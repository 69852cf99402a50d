/*
 * Loads the list of sample images for a task under "Task/getFigureList", sending only the task id
 * as "taskid". parseResult appends one SampleFigureBean per element of "data" to mDataList and
 * returns that list with state 200. Any other state, or a malformed reply, yields
 * ProtocolBase.ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.SampleFigureBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：获取对应游戏 任务的样图列表
 */
public class ProtocolSampleFigure extends ProtocolBase {

    private final String actionName = "Task/getFigureList";

    private String taskId;

    /**
     * Created in the constructor and only appended to, so reusing the instance for another reply
     * adds to the earlier entries.
     */
    public List<SampleFigureBean> mDataList;

    public ProtocolSampleFigure(Context context, String taskId, IProtocolListener listener) {
        super(context, listener);
        this.taskId = taskId;

        mDataList = new ArrayList<SampleFigureBean>();
    }

    @Override
    public JSONArray generateParams() {
        JSONArray jsonArray = new JSONArray();
        JSONObject object = new JSONObject();
        JSONObject paramsJSON = new JSONObject();
        try {
            paramsJSON.put("taskid", taskId);
            object.put("action", actionName);
            object.put("params", paramsJSON);
            jsonArray.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    @Override
    public Object parseResult(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() != 1) {
            return ProtocolBase.ERROR;
        }

        JSONObject json = jsonArray.optJSONObject(0);
        int state = json.optInt("state");
        if (state == 200) {
            JSONArray dataArr = json.optJSONArray("data");
            // The null check sits in the loop condition. A 200 reply without "data" therefore
            // returns success with an empty list rather than an error.
            for (int i = 0; dataArr != null && i < dataArr.length(); i++) {
                mDataList.add(new SampleFigureBean(dataArr.optJSONObject(i)));
            }
            return new KeyValuePair<Integer, List<SampleFigureBean>>(state, mDataList);
        }
        return ProtocolBase.ERROR;
    }

}
