package com.calvivio.shuowan.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 用户信息变化的广播：找回密码成功后 ProtocolForget 调用 updateUserInfo，登录页用新密码重新登录，注册页关闭。
 */
public class UserInfoObserver {

    private static UserInfoObserver instance;

    private List<OnUserInfoAction> listeners = new CopyOnWriteArrayList<OnUserInfoAction>();

    public interface OnUserInfoAction {
        void onUpdateUserInfo();

        void onPasswordChange(String userPhoneNum, String newPassword);
    }

    private UserInfoObserver() {
    }

    public static synchronized UserInfoObserver getInst() {
        if (instance == null) {
            instance = new UserInfoObserver();
        }
        return instance;
    }

    public void addUserInfoObserver(OnUserInfoAction listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeUserInfoObserver(OnUserInfoAction listener) {
        listeners.remove(listener);
    }

    /**
     * 密码已修改：手机号和新密码交给每个监听者
     */
    public void updateUserInfo(String userPhoneNum, String newPassword) {
        for (OnUserInfoAction listener : listeners) {
            listener.onPasswordChange(userPhoneNum, newPassword);
        }
    }
}
