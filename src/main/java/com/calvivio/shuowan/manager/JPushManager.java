/*
 * Wraps JPush SDK calls on the application context: registering an alias or a single tag, and
 * stopping, resuming or querying push delivery. Alias and tag registration retry themselves from
 * their result callbacks, each with its own failure counter that a success resets. The alias
 * outcome is kept in a flag read through isHasAlias. Callers normally use the lazily created
 * singleton, though the constructor is public.
 */
package com.calvivio.shuowan.manager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.calvivio.shuowan.application.ShuoWanApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * Describe: 极光推送 管理类
 */
public class JPushManager {

    /**
     * Written only by the alias callback: true after result code 0, false after a failed attempt,
     * and false before any result arrives.
     */
    private boolean hasAlias;
    //推送消息
    public static final int MSG_TYPE_DAILY = 1;  //日常
    public static final int MSG_TYPE_GET_MONEY = 2; //领钱
    public static final int MSG_TYPE_EXHANGE = 3; //兑换
    public static final int MSG_TYPE_ACTIVITY = 4; //活动
    public static final int MSG_TYPE_KAI_FU_KAI_CE = 5; //开服开测提醒
    public static final int MSG_TYPE_SYSTEM = 6; //系统消息
    public static final int MSG_TYPE_DAN_MU = 7; //弹幕

    /**
     * Counts consecutive failed alias attempts, even across separate setAlias calls, and resets
     * only on success. Failures raise it to 1, 2 and 3 with a retry each, and the fourth raises it
     * to 4 and stops, so one call makes at most four attempts; later calls then get no retry until
     * one succeeds.
     */
    private int aliasRetryCount = 0;
    /**
     * Follows the same rule as aliasRetryCount, counted separately for tags.
     */
    private int tagRetryCount = 0;
    private static JPushManager instance;

    public static JPushManager getInstance() {
        if (null == instance) {
            synchronized (JPushManager.class) {
                if (null == instance) {
                    instance = new JPushManager();
                }
            }
        }
        return instance;
    }

    public JPushManager() {
        aliasRetryCount = 0;
    }

    /**
     * 分配别名
     *
     * @param alias
     */
    public void setAlias(final String alias) {
        // The result arrives asynchronously; a retry calls setAlias again with the same alias and
        // a new callback.
        JPushInterface.setAlias(ShuoWanApplication.getAppContext(), alias, new TagAliasCallback() {

            @Override
            public void gotResult(int code, String arg1, Set<String> arg2) {
                if (code == 0) {
                    hasAlias = true;
                    aliasRetryCount = 0;
                } else {
                    hasAlias = false;
                    ++aliasRetryCount;
                    if (aliasRetryCount < 4) {
                        setAlias(alias);
                    }
                }
            }
        });

    }

    public boolean isHasAlias() {
        return hasAlias;
    }

    /**
     * 保存Tag
     */
    public void setTag(final String tag) {
        Set<String> tagSet = new HashSet<>();
        tagSet.add(tag);
        // The SDK takes a set, so the one tag is wrapped in a new one-element set on each call,
        // retries included.
        JPushInterface.setTags(ShuoWanApplication.getAppContext(), tagSet,
                new TagAliasCallback() {

                    @Override
                    public void gotResult(int code, String arg1, Set<String> arg2) {
                        if (code != 0) {
                            ++tagRetryCount;
                            if (tagRetryCount < 4) {
                                setTag(tag);
                            }
                        } else {
                            tagRetryCount = 0;
                        }

                    }

                });

    }

    /**
     * 判断当前推送状态
     *
     * @return true 推送已停止
     */
    public boolean isPushStop() {
        return JPushInterface.isPushStopped(ShuoWanApplication.getAppContext());
    }

    /**
     * 停止推送服务
     */
    public void stopPush() {
        JPushInterface.stopPush(ShuoWanApplication.getAppContext());

    }

    /**
     * 恢复推送服务
     */
    public void resumePush() {
        JPushInterface.resumePush(ShuoWanApplication.getAppContext());
    }

}
