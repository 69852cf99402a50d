package com.calvivio.shuowan.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟事件统计
 * The callers pass the event keys ("draw_cash_bind", a register source ...); the descriptions
 * that come with them are for people reading the caller, not part of the event id.
 */
public class StatisticUtil {

    /** 打开活动详情 */
    public static void recordOpenActivityDetail(Context context) {
        MobclickAgent.onEvent(context, "open_activity_detail");
    }

    /** 打开江湖帖子详情 */
    public static void recordOpenJiangHuDetail(Context context) {
        MobclickAgent.onEvent(context, "open_jianghu_detail");
    }

    /** 回复帖子 */
    public static void recordReplyPost(Context context) {
        MobclickAgent.onEvent(context, "reply_post");
    }

    /** 进入绑定手机 */
    public static void recordEnterToBind(Context context, String bindType, String bindFrom) {
        MobclickAgent.onEvent(context, bindType);
    }

    /** 绑定手机成功 */
    public static void recordBindSuccess(Context context, String bindType, String bindFrom) {
        MobclickAgent.onEvent(context, bindType + "_success");
    }

    /** 从某处进入注册（结构化事件） */
    public static void recordEnterRegisterStruckture(Context context, String fromSource, String fromName) {
        MobclickAgent.onEvent(context, "register_" + fromSource);
    }

    /** 从某处进入后注册成功（结构化事件） */
    public static void recordRigisterSuccessStruckture(Context context, String fromSource, String fromName) {
        MobclickAgent.onEvent(context, "register_" + fromSource + "_success");
    }

    /** 注册成功，fromName是成功事件的key */
    public static void recordRegisterSuccess(Context context, String fromName) {
        MobclickAgent.onEvent(context, fromName);
    }
}
