package com.calvivio.shuowan.utils;

import android.content.ContentValues;

import com.calvivio.shuowan.bean.table.JPushMessage;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.receiver.MyJpushReceiver;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Push messages stored by MyJpushReceiver. Every message is saved, whoever it is addressed to, so
 * these queries keep only the ones for "all" or for the logged-in user.
 * Types: 1 每日必做, 2 余额提现, 3 精彩兑换, 4 活动消息, 5 开服开测, 6 系统消息; isRead 0 unread, 1 read.
 */
public class JPushDBTool {

    private static final String MINE = "(userId = ? or userId = ?)";

    /**
     * 某类型的消息，新的在前
     */
    public static List<JPushMessage> queryJPushMessagesByType(int type) {
        return DataSupport.where("type = ? and " + MINE, String.valueOf(type), "all", UserManager.getInst().getUserId())
                .order("mationTime desc").find(JPushMessage.class);
    }

    /**
     * 某类型某阅读状态的消息条数
     */
    public static int queryJPushMessagesByTypeAndState(int type, int isRead) {
        return DataSupport.where("type = ? and isRead = ? and " + MINE, String.valueOf(type), String.valueOf(isRead),
                "all", UserManager.getInst().getUserId()).find(JPushMessage.class).size();
    }

    /**
     * 所有类型的未读消息条数
     */
    public static int getUnreadMessageNum() {
        return DataSupport.where("isRead = 0 and " + MINE, "all", UserManager.getInst().getUserId())
                .find(JPushMessage.class).size();
    }

    /**
     * 删除某类型的消息，返回删除的条数
     */
    public static int deleteJPushMessageByType(int type) {
        return DataSupport.deleteAll(JPushMessage.class, "type = ? and " + MINE, String.valueOf(type), "all",
                UserManager.getInst().getUserId());
    }

    /**
     * 修改一条消息的阅读状态；有改动时通知订阅了阅读状态的页面
     */
    public static void updateJPushMessageStateById(int type, String mationId, int isRead) {
        ContentValues values = new ContentValues();
        values.put("isRead", isRead);
        int rows = DataSupport.updateAll(JPushMessage.class, values, "type = ? and mationId = ? and isRead <> ?",
                String.valueOf(type), mationId, String.valueOf(isRead));
        if (rows > 0) {
            MyJpushReceiver.notifyReadStateChange(type, mationId, isRead);
        }
    }
}
