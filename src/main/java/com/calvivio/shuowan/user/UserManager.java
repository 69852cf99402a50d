/*
 * Holds the app's one login session: profile fields (id, token, nickname, icon, gold) kept in
 * memory, plus the user name, password and login type kept in preferences through PrefHelper.
 * Login code is expected to call setLogining, then setUserInfo on success or setLoginFailed on
 * failure. Each of these three updates the logined/logining flags and notifies the LoginListeners
 * in the order they were added. logout cancels requests, clears both memory and preferences, then
 * notifies the LoginOutListeners. The update* methods change one profile field and notify the
 * UserInfoListeners.
 */
package com.calvivio.shuowan.user;

import android.content.Context;
import android.text.TextUtils;

import com.calvivio.shuowan.bean.UserInfoBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.RequestManager;
import com.calvivio.shuowan.protocol.ProtocolLogin;
import com.calvivio.shuowan.utils.PrefHelper;

import java.util.ArrayList;
import java.util.List;

public class UserManager {
	public String mToken = "";
	/**
	 * Lazy singleton. instanceLock guards only the first creation in getInst.
	 */
	private static UserManager instance = null;
	private static Object instanceLock = new Object();

	private String userId = "";

	public String mNickName = "";
	public String mUserIcon = "";
	public int mUserGold = 0;
	/**
	 * Always the application context, because the private constructor is reached only from
	 * getInst, so the singleton never keeps an activity alive.
	 */
	private Context context;

	private List<LoginListener> loginListeners = new ArrayList<UserManager.LoginListener>();
	private List<LoginOutListener> loginOutListeners = new ArrayList<UserManager.LoginOutListener>();
	private List<UserInfoListener> userInfoListeners = new ArrayList<UserManager.UserInfoListener>();
	private List<LoginInvalidListener> loginInvalidListeners = new ArrayList<UserManager.LoginInvalidListener>();
	/**
	 * logined and logining are separate flags. setLogining raises logining without touching
	 * logined.
	 */
	private boolean logined = false;
	private boolean logining = false;

	private UserManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the credentials and login type are persisted. Id, icon, gold, token and nickname live
	 * in memory only, so they are empty again in a new process until setUserInfo runs.
	 */
	private void saveUserInfo(Context mContext, UserInfoBean loginInfoBean) {
		userId = loginInfoBean.userId;
		mUserIcon = loginInfoBean.userIcon;
		mUserGold = loginInfoBean.userGold;

		mToken = loginInfoBean.token;
		mNickName = loginInfoBean.nickName;

		PrefHelper pref = new PrefHelper(mContext);
		pref.putString("user_name", loginInfoBean.userName);
		pref.putString("user_pwd", loginInfoBean.password);
		pref.putString("login_type", loginInfoBean.loginType);
		pref.commit();
	}

	/**
	 * The first caller's context decides the instance. Later calls ignore their context argument.
	 * The outer check skips locking once the instance exists.
	 */
	public static UserManager getInst(Context context) {
		if (instance == null) {
			synchronized (instanceLock) {
				if (instance == null) {
					instance = new UserManager(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * 添加登录失效监听
	 * 
	 * @param loginInvalidListener
	 */
	public void addLoginInvalidListener(LoginInvalidListener loginInvalidListener) {
		// Null and duplicate listeners are ignored, so a listener registered twice is still
		// notified once.
		if (loginInvalidListener != null && !loginInvalidListeners.contains(loginInvalidListener)) {
			loginInvalidListeners.add(loginInvalidListener);
		}
	}

	/**
	 * 登录设置监听，设置中和登录中和登录失败
	 * 
	 * @param loginListener
	 */
	public void addLoginListener(LoginListener loginListener) {
		// contains keeps a listener from being added twice.
		if (loginListeners != null && !loginListeners.contains(loginListener)) {
			loginListeners.add(loginListener);
		}
	}

	/**
	 * 添加登出监听
	 * 
	 * @param loginOutListener
	 */
	public void addLoginOutListener(LoginOutListener loginOutListener) {
		if (loginOutListeners != null && !loginOutListeners.contains(loginOutListener)) {
			loginOutListeners.add(loginOutListener);
		}
	}

	public void addUserInfoListener(UserInfoListener userInfoListener) {
		if (userInfoListener != null && !userInfoListeners.contains(userInfoListener)) {
			userInfoListeners.add(userInfoListener);
		}
	}

	/**
	 * Both stored values must be non-empty. After logout both are "", so this returns false.
	 */
	public boolean canAutoLogin() {
		PrefHelper pref = new PrefHelper(context);
		String username = pref.getString("user_name", "");
		String password = pref.getString("user_pwd", "");
		return !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password);
	}

	public ProtocolLogin createLoginProtocol(Context context, ProtocolBase.ProtocolCallback callback) {
		// The three values are read from preferences on each call, so the request uses whatever
		// setUserInfo or updateUserPassword stored last.
		return new ProtocolLogin(context, getLoginType(), getUserName(), getPassword(), callback);
	}

	public String getLoginType() {
		PrefHelper pref = new PrefHelper(context);
		return pref.getString("login_type", "");
	}

	public String getNickName() {
		return mNickName;
	}

	public String getPassword() {
		PrefHelper pref = new PrefHelper(context);
		return pref.getString("user_pwd", "");
	}

	public String getToken() {
		return mToken;
	}

	public int getUserGold() {
		return mUserGold;
	}

	public String getUserIcon() {
		return mUserIcon;
	}

	/**
	 * @return 用户id
	 */
	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		PrefHelper pref = new PrefHelper(context);
		return pref.getString("user_name", "");
	}

	public boolean isLogined() {
		return logined;
	}

	public boolean isLogining() {
		return logining;
	}

	/**
	 * 登出
	 * 
	 * @param context
	 */
	public void logout(Context context) {
		// Outstanding requests are cancelled before any session state is reset.
		RequestManager.cancelAllRequests();
		PrefHelper pref = new PrefHelper(context);
		logined = false;
		logining = false;
		userId = "";
		mUserGold = 0;
		mNickName = "";
		mUserIcon = "";
		mToken = "";

		// The keys are set to "" rather than removed. canAutoLogin and the getters treat "" as no
		// stored credentials.
		pref.putString("user_name", "");
		pref.putString("user_pwd", "");
		pref.putString("login_type", "");
		pref.commit();

		if (loginOutListeners != null) {
			// Listeners run after the state is cleared, so isLogined is already false inside them.
			// Here an exception is not caught and stops the remaining listeners.
			for (int i = 0; i < loginOutListeners.size(); i++) {
				loginOutListeners.get(i).onLoginOut();
			}
		}
	}

	public void removeLoginInvalidListener(LoginInvalidListener loginInvalidListener) {
		if (loginInvalidListener != null && loginInvalidListeners.contains(loginInvalidListener)) {
			loginInvalidListeners.remove(loginInvalidListener);
		}
	}

	public void removeLoginListener(LoginListener loginListener) {
		if (loginListener != null && loginListeners.contains(loginListener)) {
			loginListeners.remove(loginListener);
		}
	}

	public void removeLoginOutListener(LoginOutListener loginOutListener) {
		if (loginOutListener != null && loginOutListeners.contains(loginOutListener)) {
			loginOutListeners.remove(loginOutListener);
		}
	}

	public void removeUserInfoListener(UserInfoListener userInfoListener) {
		if (userInfoListener != null && userInfoListeners.contains(userInfoListener)) {
			userInfoListeners.remove(userInfoListener);
		}
	}

	/**
	 * Clears both flags. Each listener's exception is caught and printed, so one failing listener
	 * does not skip the others.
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
	 * 凭证过期，需要重新登录
	 */
	public void setLoginOutOfDate() {
		// Clears only the flag. Token, profile and stored credentials stay, and no listener is
		// told.
		logined = false;
	}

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
	 * Delegates to updateUserGold so that UserInfoListeners hear about the change.
	 */
	public void setUserGold(int mUserGold) {
		this.mUserGold = mUserGold;
		updateUserGold(mUserGold);
	}

	/**
	 * Data is saved even when success is false. onLogined fires only on the step from not logged
	 * in to logged in. For example, a second successful call while logged in only refreshes the
	 * data, but after setLoginOutOfDate the next success fires onLogined again.
	 */
	public void setUserInfo(UserInfoBean loginInfoBean, boolean success) {
		saveUserInfo(context, loginInfoBean);
		if (success && !logined) {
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

	/**
	 * 修改昵称,通知监听器
	 * 
	 * @param newNickName
	 */
	public void updateNickName(String newNickName) {
		mNickName = newNickName;
		// Unlike the login notifications, a listener exception here propagates to the caller.
		for (int i = 0; i < userInfoListeners.size(); i++) {
			userInfoListeners.get(i).onNickNameChange(mNickName);
		}
	}

	/**
	 * 修改金币,通知监听器
	 * 
	 * @param mGold
	 */
	public void updateUserGold(int mGold) {
		mUserGold = mGold;
		for (int i = 0; i < userInfoListeners.size(); i++) {
			userInfoListeners.get(i).onGoldChange(mUserGold);
		}
	}

	/**
	 * 更改头像
	 * 
	 * @param icon
	 */
	public void updateUserIcon(String icon) {
		mUserIcon = icon;
		for (int i = 0; i < userInfoListeners.size(); i++) {
			userInfoListeners.get(i).onIconChange(mUserIcon);
		}
	}

	/**
	 * 本地修改密码
	 * 
	 * @param password
	 * @param context
	 */
	public void updateUserPassword(String password, Context context) {
		// Only the stored password changes, which a later createLoginProtocol or canAutoLogin will
		// read.
		PrefHelper pref = new PrefHelper(context);
		pref.putString("user_pwd", password);
		pref.commit();
	}

	public interface LoginInvalidListener {

	}

	/**
	 * 登录设置监听，设置中和登录中和登录失败 登陆中
	 * 
	 */
	public interface LoginListener {

		void onLogined();

		void onLoginedFailed();

		void onLogining();
	}

	/**
	 * 登出监听
	 * 
	 */
	public interface LoginOutListener {
		void onLoginOut();
	}

	/**
	 * 用户信息变化监听
	 * 
	 */
	public interface UserInfoListener {

		void onGoldChange(int gold);

		void onIconChange(String icon);

		void onNickNameChange(String nickName);
	}
}
