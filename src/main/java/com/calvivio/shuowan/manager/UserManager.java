/*
 * Holds the signed-in user's state as a lazily created singleton: login flags, profile fields and
 * token in memory, plus user name, password, login type and user id in preferences for later
 * logins. A login runs setLogining and then either setLoginFailed or setUserInfo, each notifying
 * the login listeners; logout clears the fields and stored credentials and notifies the logout
 * listeners. Of the profile updates, only nickname, icon and the gold query notify the info
 * listeners. Listener lists are iterated by index.
 */
package com.calvivio.shuowan.manager;

import android.content.Context;
import android.text.TextUtils;

import com.calvivio.shuowan.bean.DefaultAddress;
import com.calvivio.shuowan.bean.UserInfoBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolLogin;
import com.calvivio.shuowan.protocol.ProtocolMainEarnGold;
import com.calvivio.shuowan.utils.PreferenceWrapper;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

public class UserManager {

    /** 登录过期时 HttpResultCallBack 给出的失败信息（按引用比较） */
    public static final String FATAL_ERROR = "登录过期或账号在其他设备登录!";

    public interface IOnLogin {
        public void onLogining();

        public void onLogined();

        public void onLoginedFailed();
    }

    public interface IOnLoginOut {
        public void onLoginOut();
    }

    public interface IOnUserInfoChange {
        public void onIconChange(String newIcon);

        public void onNickNameChange(String newNickName);

        public void onGoldChange(double todayEarn, double balance, int sumGold);
    }

    public interface IOnLoginInvalid {
        public void onLoginInvalid();
    }

    private static UserManager instance = null;

    /**
     * Guards only the creation of the singleton in getInst; no other member is synchronized on it.
     */
    private static Object lock = new Object();

    /**
     * logined and logining are changed only by the login, failure, logout and expiry methods
     * below, never by the profile updates.
     */
    private boolean logined = false;
    private boolean logining = false;
    private String userId = "";
    public String mToken = ""; //token
    public String mNickName = ""; //昵称
    public String mUserIcon = ""; //用户头像
    public String mPhoneNum;    //手机
    public String mSex;     //性别
    public long mBirth;    //生日
    public String mEmail;   //邮箱地址
    public String mQQ;  //QQ
    public String mAddress = ""; //积分商城默认地址
    public String mRealName = "";  //真实姓名
    public String mRealPhone = ""; //作为默认地址下返回的手机 手机
    public int mIsSign; //今日是否签到
    public int mBindEmail;// 是否绑定邮箱 0否 1是
    public int mBindPhone; // 是否绑定手机 0否 1是
    public int mUserGold; //用户的游戏币
    private List<IOnLogin> loginListeners = new ArrayList<IOnLogin>();
    private List<IOnLoginOut> loginOutListeners = new ArrayList<IOnLoginOut>();
    private List<IOnUserInfoChange> userInfoListeners = new ArrayList<IOnUserInfoChange>();
    private List<IOnLoginInvalid> loginInvalidListeners = new ArrayList<IOnLoginInvalid>();
    /**
     * The gold query in flight; a new query marks the old one cancelled, and both result callbacks
     * set this back to null.
     */
    private ProtocolMainEarnGold goldProtocol;

    private UserManager() {
    }

    public static UserManager getInst() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }
    public void addLoginInvalidListener(IOnLoginInvalid l) {
        if (l != null) {
            if (!loginInvalidListeners.contains(l)) {
                loginInvalidListeners.add(l);
            }
        }
    }

    public void removeLoginInvalidListener(IOnLoginInvalid l) {
        if (l != null) {
            if (loginInvalidListeners.contains(l)) {
                loginInvalidListeners.remove(l);
            }
        }
    }

    public void addLoginListener(IOnLogin l) {
        if (loginListeners != null) {
            if (!loginListeners.contains(l)) {
                loginListeners.add(l);
            }
        }
    }

    public void removeLoginListener(IOnLogin l) {
        if (l != null) {
            if (loginListeners.contains(l)) {
                loginListeners.remove(l);
            }
        }
    }
    public void addLoginOutListener(IOnLoginOut l) {
        if (loginOutListeners != null) {
            if (!loginOutListeners.contains(l)) {
                loginOutListeners.add(l);
            }
        }
    }

    public void removeLoginOutListener(IOnLoginOut l) {
        if (l != null) {
            if (loginOutListeners.contains(l)) {
                loginOutListeners.remove(l);
            }
        }
    }
    public void addUserInfoListener(IOnUserInfoChange l) {
        if (l != null) {
            if (!userInfoListeners.contains(l)) {
                userInfoListeners.add(l);
            }
        }
    }

    public void removeUserInfoListener(IOnUserInfoChange l) {
        if (l != null) {
            if (userInfoListeners.contains(l)) {
                userInfoListeners.remove(l);
            }
        }
    }
    public boolean isLogined() {
        return logined;
    }
    public boolean isLogining() {
        return logining;
    }
    /**
     * Marks a login in progress and tells each login listener; an exception from one listener is
     * printed and the loop moves on to the next.
     */
    public void setLogining() {
        logining = true;
        if (loginListeners != null) {
            for (int i = 0; i < loginListeners.size(); i++) {
                try {
                    loginListeners.get(i).onLogining();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }
    /**
     * Clears both flags, so the user counts as logged out; profile fields and stored credentials
     * are left unchanged.
     */
    public void setLoginFailed() {
        logining = false;
        logined = false;
        if (loginListeners != null) {
            for (int i = 0; i < loginListeners.size(); i++) {
                try {
                    loginListeners.get(i).onLoginedFailed();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }
    /**
     * Each getter reads preferences through a new PreferenceWrapper, so it returns the last
     * committed value, for example an empty string after logout.
     */
    public String getLoginType() {
        return new PreferenceWrapper().getStringValue("login_type", "");
    }
    public String getUserName() {
        return new PreferenceWrapper().getStringValue("user_name", "");
    }
    /**
     * Kept only in memory and set by setUserInfo, so it is empty until a login succeeds; the
     * stored user_id is not read back here.
     */
    public String getUserId() {
        return userId;
    }
    public String getPassword() {
        return new PreferenceWrapper().getStringValue("user_pwd", "");
    }
    /**
     * Always stores the bean's fields and credentials; listeners get onLogined only when notify is
     * true and the user was not yet logged in, so a refresh while logged in updates data without
     * notice.
     */
    public void setUserInfo(UserInfoBean userInfo, boolean notify) {
        fillUserInfo(userInfo);//填充用户信息
        if (notify) { //进行通知
            if (!logined) {//是否已经登陆
                logining = false;
                logined = true;
                if (loginListeners != null) {
                    for (int i = 0; i < loginListeners.size(); i++) {
                        try {
                            loginListeners.get(i).onLogined();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }
    /**
     * Replays the login type, user name and password that fillUserInfo last stored.
     */
    public ProtocolLogin createLoginProtocol(Context context,
                                             ProtocolBase.IProtocolListener listener) {
        return new ProtocolLogin(context, getLoginType(),
                getUserName(), getPassword(), listener);
    }
    public String getToken() {
        return mToken;
    }
    /**
     * Both a stored user name and a stored password must be non-empty; the login type is not
     * checked.
     */
    public boolean canAutoLogin() {
        PreferenceWrapper pw = new PreferenceWrapper();
        String user = pw.getStringValue("user_name", "");
        String pwd = pw.getStringValue("user_pwd", "");
        return !TextUtils.isEmpty(user) && !TextUtils.isEmpty(pwd);
    }
    /**
     * Only the stored password changes; the in-memory profile and login flags stay as they are.
     */
    public void updateUserPassword(String pwd, Context context) {
        PreferenceWrapper pw = new PreferenceWrapper();
        pw.setStringValue("user_pwd", pwd);
        pw.commit();
    }
    /**
     * Resets every profile field, with mSex set to "0" rather than empty, and sends the empty icon
     * to the info listeners before the logout listeners run. Logout listeners are called without
     * the try/catch used for login listeners, so an exception from one stops the loop.
     */
    public void logout(Context context) {
        PreferenceWrapper pw = new PreferenceWrapper();
        logining = false;
        logined = false;
        mUserGold = 0;
        userId = "";
        mNickName = "";
        mUserIcon = "";
        mToken = "";
        mPhoneNum = "";
        mSex = "0";
        mBirth = 0;
        mEmail = "";
        mQQ = "";
        mBindPhone = 0;
        mBindEmail = 0;
        mAddress = "";
        mRealName = "";
        mRealPhone = "";
        mIsSign = 0;
        getInst().updateUserIcon(mUserIcon);//置空用户头像
        pw.setStringValue("user_name", "");
        pw.setStringValue("user_pwd", "");
        pw.setStringValue("login_type", "");
        pw.commit();
        if (loginOutListeners != null) {
            for (int i = 0; i < loginOutListeners.size(); i++) {
                loginOutListeners.get(i).onLoginOut();
            }
        }
    }
    public String getNickName() {
        return mNickName;
    }

    //登陆过期时标记为未登录
    public void setLoginOutOfDate() {
        logined = false;
    }
    /*****
     * 这里只填充信息,不会调用任何接口
     *******/
    private void fillUserInfo(UserInfoBean userInfo) {
        userId = userInfo.userId;
        mUserIcon = userInfo.userIcon;
        mToken = userInfo.token;
        mNickName = userInfo.nickName;
        mPhoneNum = userInfo.phoneNum;
        mSex = userInfo.sex;
        mBirth = userInfo.birth;
        mEmail = userInfo.email;
        mQQ = userInfo.qq;
        mAddress = userInfo.address;
        mRealName = userInfo.realName;
        mRealPhone = userInfo.realPhone;
        mBindPhone = userInfo.bindPhone;
        mBindEmail = userInfo.bindEmail;
        mUserGold = userInfo.userGold;
        mIsSign = userInfo.isSign;
        //缓存登录信息
        PreferenceWrapper pw = new PreferenceWrapper();
        pw.setStringValue("user_name", userInfo.userName);
        pw.setStringValue("user_pwd", userInfo.password);
        pw.setStringValue("login_type", userInfo.loginType);
        pw.setStringValue("user_id", userInfo.userId);
        pw.commit();
    }


    public int getmUserGold() {
        return mUserGold;
    }

    /**
     * Changes the in-memory gold only; unlike updateUserGold, no info listener is told.
     */
    public void setmUserGold(int userGold) {
        this.mUserGold = userGold;
    }

    /**
     * 查询更新个人币
     **/
    public void updateUserGold() {
        // Marks any earlier query cancelled before starting a new one, so that only the newest
        // request keeps a field to report through.
        if (goldProtocol != null) {
            goldProtocol.setCancel(true);
        }
        goldProtocol = new ProtocolMainEarnGold(LitePalApplication.getContext(), new ProtocolBase.IProtocolListener() {

            @Override
            public void onSuccess(Object object) {
                // The results are read from the protocol's fields, not from the callback argument:
                // the gold sum is stored, and today's earnings and balance go only to the
                // listeners.
                mUserGold = goldProtocol.mSumGold;
                for (int i = 0; i < userInfoListeners.size(); i++) {
                    userInfoListeners.get(i).onGoldChange(goldProtocol.mTodyEarn, goldProtocol.mBalance, goldProtocol.mSumGold);
                }
                goldProtocol = null;
            }

            @Override
            public void onFailure(int errorState, String errorMsg) {
                goldProtocol = null;
            }
        });
        goldProtocol.postRequest();
    }

    public void updateNickName(String newNickName) {
        mNickName = newNickName;
        for (int i = 0; i < userInfoListeners.size(); i++) {
            userInfoListeners.get(i).onNickNameChange(mNickName);
        }
    }

    public void updateUserIcon(String icon) {
        mUserIcon = icon;
        for (int i = 0; i < userInfoListeners.size(); i++) {
            userInfoListeners.get(i).onIconChange(mUserIcon);
        }
    }

    /**
     * Copies the default address, name and phone into memory only; nothing is stored in
     * preferences or sent to listeners, and a null address throws.
     */
    public void updateAddress(DefaultAddress address) {
        mAddress = address.address;
        mRealName = address.name;
        mRealPhone = address.phone;
    }

    /**
     * Phone, email and the two bind flags change only in memory, with no listener notified.
     */
    public void updatePhone(String phone) {
        mPhoneNum = phone;
    }

    public void updateEmail(String email) {
        mEmail = email;
    }

    public void updateEmailBind(int isBind) {
        mBindEmail = isBind;
    }

    public void updatePhoneBind(int isBind) {
        mBindPhone = isBind;
    }

    public String getmSex() {
        return mSex;
    }

    public long getmBirth() {
        return mBirth;
    }

    public String getmEmail() {
        return mEmail;
    }

    public String getmQQ() {
        return mQQ;
    }

    public String getmPhoneNum() {
        return mPhoneNum;
    }

    public int getmBindEmail() {
        return mBindEmail;
    }

    public int getmBindPhone() {
        return mBindPhone;
    }

    public String getUserIcon() {
        return mUserIcon;
    }

}
