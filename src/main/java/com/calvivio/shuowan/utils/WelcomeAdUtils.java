/*
 * Caches two ads, the welcome ad and the sign-in dialog ad, as JSON strings in preferences under
 * "welcome_ad" and "sign_dialog_ad", and reads them back as WelcomeAdBean. Their images go into
 * one shared directory. A save call starts the image download and then stores the JSON. When there
 * is no image it stores "", and the matching getter then returns null. getLocalAdImagePathByUrl
 * maps an image URL to its cached file, and startTargetActivity opens the page that an ad points
 * to.
 */
package com.calvivio.shuowan.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.calvivio.shuowan.bean.WelcomeAdBean;
import com.calvivio.shuowan.network.download.ImageDownloadUtils;

import java.io.File;

import org.json.JSONObject;

public class WelcomeAdUtils {

	/**
	 * 获取广告图片默认的保存路径
	 * @param mContext
	 * @param urlPath
	 * @return
	 */
	public static String getAdImageDefaultPath(Context mContext,String urlPath) {

		String mSaveDirPath;
		// Uses external storage when CommonHelper.checkSDCard passes: the literal "/sdcard" from
		// API 17 on, and Environment's external directory before that. Otherwise it uses the app's
		// internal files directory.
		if(CommonHelper.checkSDCard(mContext)) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				mSaveDirPath = "/sdcard";
			} else {
				mSaveDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			}
		} else {
			mSaveDirPath = mContext.getFilesDir().getAbsolutePath();
		}
		// Adds a trailing slash if missing, so "/sdcard" becomes "/sdcard/shuowan/ad/images/"
		// before the file name is appended.
		if (!mSaveDirPath.endsWith("/")) {
			mSaveDirPath += "/";
		}

		mSaveDirPath = mSaveDirPath + "shuowan/ad/images/";
		File mFile = new File(mSaveDirPath);
		if (!mFile.exists()) {
			// The result of mkdirs is not checked; the path is returned either way.
			mFile.mkdirs();
		}
		//文件名
		mSaveDirPath += FileUtils.getUrlFileName(urlPath);
		return mSaveDirPath;
	}

	/**
	 * 获取指定url的广告图片的本地路径
	 * @param mContext
	 * @param urlPath
	 * @return
	 */
	public static String getLocalAdImagePathByUrl(Context mContext,String urlPath) {
		String localImagePath = "";
		try {
			if(!TextUtils.isEmpty(urlPath)) {
				localImagePath = getAdImageDefaultPath(mContext,urlPath);
				File localImageFile = new File(localImagePath);
				// A zero-byte file counts as missing, and any failure, including an empty URL,
				// yields "".
				if(localImageFile.exists() && localImageFile.length() > 0) {
					//存在就直接返回路径
					return localImagePath;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 保存welcome广告信息
	 * @param mContext
	 * @param adJsonObject
	 */
	public static void saveWelcomeAd(Context mContext,JSONObject adJsonObject) {
		if(adJsonObject != null) {
			String adImage = adJsonObject.optString("adImage");
			if(!TextUtils.isEmpty(adImage)) {
				//先下载
				saveUrlImageAsJPG(mContext,adImage);
				//再保存信息
				new PreferenceWrapper().setStringValueAndCommit("welcome_ad", adJsonObject.toString());
			} else {
				//保存空
				new PreferenceWrapper().setStringValueAndCommit("welcome_ad", "");
			}
		} else {
			//保存空
			new PreferenceWrapper().setStringValueAndCommit("welcome_ad", "");
		}
	}

	public static void saveUrlImageAsJPG(Context mContext,String imageUrl) {
		// Downloads only when the storage check passes. Without external storage nothing is
		// fetched, even though getAdImageDefaultPath would return an internal path.
		if(CommonHelper.checkSDCard(mContext)) {
			ImageDownloadUtils.downloadImage(imageUrl, getAdImageDefaultPath(mContext,imageUrl));
		}
	}

	/**
	 * 获取welcome广告信息
	 * @return
	 */
	public static WelcomeAdBean getWelcomeAd() {
		WelcomeAdBean bean = null;
		String status = new PreferenceWrapper().getStringValue("welcome_ad", "");
		if(!TextUtils.isEmpty(status)) {
			try {
				// A parse or constructor exception is logged and leaves the result null, the same
				// as an empty stored value.
				bean = new WelcomeAdBean(new JSONObject(status));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * 保存ad 签到dialog 信息
	 * @param mContext
	 * @param adJsonObject
	 */
	public static void saveSignDialogAd(Context mContext,JSONObject adJsonObject) {
		if(adJsonObject != null) {
			String adImage = adJsonObject.optString("adImage");


			if(!TextUtils.isEmpty(adImage)) {
				//先下载
				saveUrlImageAsJPG(mContext,adImage);
				//再保存信息
				new PreferenceWrapper().setStringValueAndCommit("sign_dialog_ad", adJsonObject.toString());
			} else {
				//保存空
				new PreferenceWrapper().setStringValueAndCommit("sign_dialog_ad", "");
			}
		} else {
			//保存空
			new PreferenceWrapper().setStringValueAndCommit("sign_dialog_ad", "");
		}
	}

	/**
	 * 获取 ad 签到dialog信息
	 * @return
	 */
	public static WelcomeAdBean getSignDialogAd() {
		WelcomeAdBean bean = null;
		String status = new PreferenceWrapper().getStringValue("sign_dialog_ad", "");
		if(!TextUtils.isEmpty(status)) {
			try {
				bean = new WelcomeAdBean(new JSONObject(status));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bean;
	}


	public static void startTargetActivity(Context mContext,WelcomeAdBean welcomeAdBean) {

		// welcomeAdBean must be non-null, and an unknown jumpType does nothing. Most cases pass
		// pageId; the task game case passes baseGameInfo instead.
		switch (welcomeAdBean.jumpType) {
			case WelcomeAdBean.PAGE_TASK_GAME_DETAIL: //任务详情

				ActivityUtils.startTaskGameDetailActivity(mContext, welcomeAdBean.baseGameInfo);

				break;
			case WelcomeAdBean.PAGE_SUBJECT_DETAIL: //专题

				ActivityUtils.startSubjectContentActivity(mContext, welcomeAdBean.pageId);

				break;
			case WelcomeAdBean.PAGE_NORMAL_GAME_DETAIL: //普通游戏详情页

				ActivityUtils.startNormalGameDetailActivity(mContext, null, welcomeAdBean.pageId);

				break;
			case WelcomeAdBean.PAGE_ACTIVITY_DETAIL:
				//活动
				ActivityUtils.startToActivityDetailsActivity(mContext,welcomeAdBean.pageId,welcomeAdBean.title);
				break;
			default:
				break;
		}
	}
}
