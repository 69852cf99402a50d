/*
 * Builds a task detail from one JSON object: scalar fields are read with the org.json opt getters,
 * and four arrays are walked in order to fill the image, daily task, custom task and recommended
 * game lists. A null object leaves every scalar field at its Java default and every list empty.
 */
package com.calvivio.shuowan.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  任务详情的实体类
 */

public class TaskGameDetailBean {
    public int recruitMan; //招募人数
    public int recruitedMan; //已招募人数
    public String vedioUrl; //视频地址
    /**
     * Each list starts empty and the constructor only appends to it. After construction the list
     * is therefore non-null, even when its array is absent from the JSON.
     */
    public ArrayList<String> imgs = new ArrayList<>(); //展示图片列表
    public long dayTotal; //每日总金额
    public ArrayList<DaylyTask> daylyTasks = new ArrayList<>(); //每日任务列表
    public long customTotal; //自定义总金额
    public ArrayList<DaylyTask> customTask = new ArrayList<>(); //自定义任务列表
    public String gameDes; //游戏介绍
    public String parentClass; //父分类
    public String childClass; //子分类
    public int isCollected; //游戏是否收藏
    public String webUrl; //网页地址
    public List<BaseGameInfoBean> recommendGame = new ArrayList<>(); //相关游戏

    public TaskGameDetailBean(JSONObject data) {
        if (data != null) {
            // A missing or non-numeric key gives 0 here. Missing string keys below give an empty
            // string rather than null.
            recruitMan = data.optInt("recruitMan");
            recruitedMan = data.optInt("recruitedMan");
            vedioUrl = data.optString("vedioUrl");
            JSONArray imgArray = data.optJSONArray("imgs");
            if (imgArray != null) {
                for (int i = 0; i < imgArray.length(); i++) {
                    // Each image entry is read as an object and only its "img" string is kept. A
                    // missing "img" key adds an empty string.
                    imgs.add(imgArray.optJSONObject(i).optString("img"));
                }
            }
            dayTotal = data.optLong("dayTotal");
            JSONArray dayArray = data.optJSONArray("daylyTasks");
            if (dayArray != null) {
                for (int i = 0; i < dayArray.length(); i++) {
                    daylyTasks.add(new DaylyTask(dayArray.optJSONObject(i)));
                }
            }
            customTotal = data.optLong("customTotal");
            JSONArray cusArray = data.optJSONArray("customTask");
            if (cusArray != null) {
                for (int i = 0; i < cusArray.length(); i++) {
                    // Custom tasks use the same DaylyTask type as the daily tasks. Each is built
                    // from one element, in array order.
                    customTask.add(new DaylyTask(cusArray.optJSONObject(i)));
                }
            }
            gameDes = data.optString("gameDes");
            parentClass = data.optString("parentClass");
            childClass = data.optString("childClass");
            isCollected = data.optInt("isCollected");
            webUrl = data.optString("webUrl");
            JSONArray recommendArray = data.optJSONArray("recommendGame");
            if (recommendArray != null) {
                for (int i = 0; i < recommendArray.length(); i++) {
                    recommendGame.add(new BaseGameInfoBean(recommendArray.optJSONObject(i)));
                }
            }
        }
    }

}
