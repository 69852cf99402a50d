/*
 * Static launch helpers for the app's screens and its download service: each builds an explicit
 * Intent for one target class, stores the caller's values as extras under fixed string keys, and
 * hands it to startActivity, startActivityForResult or startService. The keys and value types are
 * the only contract with the receiving screens, so changing one here means changing where that
 * screen reads it. Many helpers add FLAG_ACTIVITY_NEW_TASK so that a non-activity Context can
 * launch them, while the result-returning helpers and startShareActivity need an Activity. A few
 * wrap the launch in a check first: login state, network type plus a stored preference, or a call
 * to the search manager.
 */
package com.calvivio.shuowan.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.ActivityDetailsActivity;
import com.calvivio.shuowan.activities.ActivityListActivity;
import com.calvivio.shuowan.activities.BigImageBrowseActivity;
import com.calvivio.shuowan.activities.DialogActivity;
import com.calvivio.shuowan.activities.DownloadManagerActivity;
import com.calvivio.shuowan.activities.ForgetPswActivity;
import com.calvivio.shuowan.activities.GoldIntroduceActivity;
import com.calvivio.shuowan.activities.GoodsDetailsActivity;
import com.calvivio.shuowan.activities.InviteFriendActivity;
import com.calvivio.shuowan.activities.LoginActivity;
import com.calvivio.shuowan.activities.LoginPhoneActivity;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.PersonalInfoActivity;
import com.calvivio.shuowan.activities.RegisterActivity;
import com.calvivio.shuowan.activities.RelatedReadingActivity;
import com.calvivio.shuowan.activities.ShareActivity;
import com.calvivio.shuowan.activities.VideoPlayerActivity;
import com.calvivio.shuowan.activities.account.AccountActivity;
import com.calvivio.shuowan.activities.account.AddAlipayActivity;
import com.calvivio.shuowan.activities.account.AddBankActivity;
import com.calvivio.shuowan.activities.account.ApplyMoneyActivity;
import com.calvivio.shuowan.activities.account.WithDrawRecordActivity;
import com.calvivio.shuowan.activities.award.ExchageRecordActivity;
import com.calvivio.shuowan.activities.award.ExchangeVirtualDetailActivity;
import com.calvivio.shuowan.activities.classify.ClassInsideActivity;
import com.calvivio.shuowan.activities.classify.ClassifyAllActivity;
import com.calvivio.shuowan.activities.classify.ClassifySingleActivity;
import com.calvivio.shuowan.activities.earn.AccountChooseAliPayActivity;
import com.calvivio.shuowan.activities.earn.AccountChooseBankActivity;
import com.calvivio.shuowan.activities.earn.BalanceOfPaymentActivity;
import com.calvivio.shuowan.activities.earn.DailyMustCompleteActivity;
import com.calvivio.shuowan.activities.earn.GreatChangeActivity;
import com.calvivio.shuowan.activities.earn.ImmediatelyEarnActivity;
import com.calvivio.shuowan.activities.earn.LastWeekRankActivity;
import com.calvivio.shuowan.activities.earn.LuckyLotteryActivity;
import com.calvivio.shuowan.activities.earn.MoneyRankActivity;
import com.calvivio.shuowan.activities.earn.MoneyRankRuleActivity;
import com.calvivio.shuowan.activities.earn.RankGuideActivity;
import com.calvivio.shuowan.activities.earn.SampleFigureActivity;
import com.calvivio.shuowan.activities.earn.TaskDetailsActivity;
import com.calvivio.shuowan.activities.earn.TaskSubmitActivity;
import com.calvivio.shuowan.activities.earn.VouchersActivity;
import com.calvivio.shuowan.activities.earn.WithdrawNoticeActivity;
import com.calvivio.shuowan.activities.game.GameActivityListActivity;
import com.calvivio.shuowan.activities.game.GameCommentListActivity;
import com.calvivio.shuowan.activities.game.GameGiftListActivity;
import com.calvivio.shuowan.activities.game.GameKaiFuKaiCeListActivity;
import com.calvivio.shuowan.activities.game.GameRequireNewsActivity;
import com.calvivio.shuowan.activities.game.NormalGameDetailActivity;
import com.calvivio.shuowan.activities.game.ReviewDetailActivity;
import com.calvivio.shuowan.activities.game.TaskGameDetailActivity;
import com.calvivio.shuowan.activities.gift.GiftDetailActivity;
import com.calvivio.shuowan.activities.gift.GiftListActivity;
import com.calvivio.shuowan.activities.gift.MyGiftListActivity;
import com.calvivio.shuowan.activities.gonglue.GonglueContentActivity;
import com.calvivio.shuowan.activities.jianghu.ImgPreviewActivity;
import com.calvivio.shuowan.activities.jianghu.JiangHuCommentActivity;
import com.calvivio.shuowan.activities.jianghu.JiangHuPostDetailActivity;
import com.calvivio.shuowan.activities.jianghu.JiangHuPostDetailJuBaoMenuActivity;
import com.calvivio.shuowan.activities.jianghu.JiangHuSearchActivity;
import com.calvivio.shuowan.activities.jianghu.MainJiangHuActivity;
import com.calvivio.shuowan.activities.jianghu.MyJiangHuActivity;
import com.calvivio.shuowan.activities.jianghu.PublishThemeActivity;
import com.calvivio.shuowan.activities.jianghu.multi.FileTraversal;
import com.calvivio.shuowan.activities.jianghu.multi.ImgFileListActivity;
import com.calvivio.shuowan.activities.jianghu.multi.ImgsActivity;
import com.calvivio.shuowan.activities.kaifukaice.KaiFuKaiCeActivity;
import com.calvivio.shuowan.activities.kaifukaice.MySetRemindActivity;
import com.calvivio.shuowan.activities.my.AboutActivityOfAboutActivity;
import com.calvivio.shuowan.activities.my.FeedbackActivity;
import com.calvivio.shuowan.activities.my.FileDirChooserActivity;
import com.calvivio.shuowan.activities.my.FunctionIntroductionActivity;
import com.calvivio.shuowan.activities.my.GameUpdateActivity;
import com.calvivio.shuowan.activities.my.MyAboutActivity;
import com.calvivio.shuowan.activities.my.MyActivity;
import com.calvivio.shuowan.activities.my.MyAddressManagerActivity;
import com.calvivio.shuowan.activities.my.MyCollectActivity;
import com.calvivio.shuowan.activities.my.MyGameActivity;
import com.calvivio.shuowan.activities.my.MyJoinActivityActivity;
import com.calvivio.shuowan.activities.my.MyMessageActivity;
import com.calvivio.shuowan.activities.my.MyMessageDetailsActivity;
import com.calvivio.shuowan.activities.my.MyMessageListActivity;
import com.calvivio.shuowan.activities.my.MyShareActivity;
import com.calvivio.shuowan.activities.my.MyWinningActivity;
import com.calvivio.shuowan.activities.my.SettingsActivity;
import com.calvivio.shuowan.activities.my.SignActivity;
import com.calvivio.shuowan.activities.search.SaoYiSaoActivity;
import com.calvivio.shuowan.activities.search.SearchMainActivity;
import com.calvivio.shuowan.activities.search.SpeechSearchActivity;
import com.calvivio.shuowan.activities.subject.HomeInsideActivity;
import com.calvivio.shuowan.activities.subject.MoreSubjectListActivity;
import com.calvivio.shuowan.activities.subject.SubjectContentActivity;
import com.calvivio.shuowan.activities.subject.SubjectListActivity;
import com.calvivio.shuowan.bean.Address;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.QuickPhrase;
import com.calvivio.shuowan.bean.table.DownloadGameInfoBean;
import com.calvivio.shuowan.config.RequestConstants;
import com.calvivio.shuowan.manager.SearchActivityManager;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.service.DownloadApkService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description Activity跳转工具类
 */
public class ActivityUtils {

	/**
	 * FLAG_ACTIVITY_NEW_TASK is what allows this helper to be called with an application or
	 * service Context; the other helpers that add it follow the same pattern.
	 */
	public static void startAboutActivityOfAboutActivity(Context context) {
		Intent intent = new Intent(context, AboutActivityOfAboutActivity.class);// 关于活动页面
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startAccountActivityActivity(Context context) {
		Intent intent = new Intent(context, AccountActivity.class);// 账户管理页面
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Unlike its neighbours this adds no task flag, so it expects an Activity context; the id
	 * travels under gong_lue_id.
	 */
	public static void startActivityGongLueContent(Context context, String gongLueId) {
		Intent intent = new Intent(context, GonglueContentActivity.class);// 攻略内容的页面
		intent.putExtra("gong_lue_id", gongLueId);
		context.startActivity(intent);
	}

	public static void startAddAlipayActivity(Context context) {
		Intent intent = new Intent(context, AddAlipayActivity.class);// 添加支付宝
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startAddBankActivity(Context context) {
		Intent intent = new Intent(context, AddBankActivity.class);// 添加银行卡页面
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startApplyMoneyActivity(Context context) {
		Intent intent = new Intent(context, ApplyMoneyActivity.class);// 申请提现页面
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The whole list and a single URL go along as separate extras, imgUrlList and url; a null list
	 * is stored as null and reads back as null from getStringArrayListExtra.
	 */
	public static void startBigImageBrowseActivity(Context context, ArrayList<String> imgUrlList, String url) {
		Intent intent = new Intent(context, BigImageBrowseActivity.class);// 查看图片的大图
		intent.putStringArrayListExtra("imgUrlList", imgUrlList);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	public static void startClassInsideActivity(Context context, String title, int chanel, String tag, boolean isSingle,
			int from_pager) {
		// title, chanel and tag go under extra_title, extra_chanel and extra_tag, and from_pager
		// under its own name, all read back by ClassInsideActivity with the same keys.
		Intent intent = new Intent(context, ClassInsideActivity.class); // 分类
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("extra_title", title);
		intent.putExtra("extra_chanel", chanel);
		intent.putExtra("extra_tag", tag);
		// extra_flag is put only when isSingle is true, so after a false call the receiver finds
		// no such extra and getStringExtra gives null, not an empty string. For example
		// startToPoJieActivity passes true, so its intent carries extra_flag Single with chanel 32
		// and from_pager 19.
		if (isSingle) {
			intent.putExtra("extra_flag", "Single");// 是否单机
		}
		intent.putExtra("from_pager", from_pager);
		context.startActivity(intent);
	}

	/**
	 * This screen and the single-game one below are separate classes with no extras, whereas
	 * startClassInsideActivity marks the same distinction with extra_flag.
	 */
	public static void startClassifyAllActivity(Context context) {
		Intent intent = new Intent(context, ClassifyAllActivity.class);// 全部游戏分类
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startClassifySingleActivity(Context context) {
		Intent intent = new Intent(context, ClassifySingleActivity.class);// 全部单机游戏分类
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startDialogActivity(Context context, List<DownloadGameInfoBean> dialog_games) {
		Intent intent = new Intent(context, DialogActivity.class);// 断网下载Activity
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The cast needs the list's runtime class to implement Serializable, as ArrayList does;
		// any other list type makes the cast throw ClassCastException before anything is launched.
		// Each DownloadGameInfoBean must also be serializable when the intent is marshalled.
		intent.putExtra("dialog_games", (Serializable) dialog_games);
		context.startActivity(intent);
	}

	/**
	 * Each call delivers a new start command to DownloadApkService; stopDownloadApkService below
	 * ends it with one stopService no matter how many starts came before.
	 */
	public static void startDownloadApkService(Context context) {
		Intent intent = new Intent(context, DownloadApkService.class);// Apk下载的后台服务
		context.startService(intent);
	}

	public static void startDownloadManagerActivity(Context context, int currentTab, int from, String game_id,
			String pkg, String url) {
		Intent intent = new Intent(context, DownloadManagerActivity.class);// 下载管理Activity
		// The five values reach DownloadManagerActivity under current_tab, from, game_id, pkg and
		// url; startMainActivity reuses from, game_id, pkg and url but names its tab key
		// main_current_tab.
		intent.putExtra("current_tab", currentTab);
		intent.putExtra("from", from);
		intent.putExtra("game_id", game_id);
		intent.putExtra("pkg", pkg);
		intent.putExtra("url", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startExchageRecordActivity(Context context) {
		Intent intent = new Intent(context, ExchageRecordActivity.class);// 兑换记录
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startExchangeVirtualDetailActivity(Context context, String id) {
		Intent intent = new Intent(context, ExchangeVirtualDetailActivity.class);// 兑换详情的页面
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// putExtras copies the Bundle's entries into the intent's extras, so the target reads pId
		// just as if putExtra had been used.
		Bundle bundle = new Bundle();
		bundle.putString("pId", id);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void startFeedbackActivity(Context context) {
		Intent intent = new Intent(context, FeedbackActivity.class);// 意见反馈的页面
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The parameter is typed Activity, so no cast is needed; the chosen folder returns to that
	 * activity's onActivityResult under the given requestCode, which the caller must compare
	 * against.
	 */
	public static void startFileDirChooserActivityForResult(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, FileDirChooserActivity.class), requestCode);// 选择文件夹路径
	}

	public static void startForgetPswActivity(Context context) {
		Intent intent = new Intent(context, ForgetPswActivity.class);// 忘记密码页面
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startFunctionIntroductionActivity(Context context) {
		Intent intent = new Intent(context, FunctionIntroductionActivity.class);// 功能介绍
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * game_name and game_id are the pair also sent by the gift, open-server and news list helpers
	 * below, each under the same two keys.
	 */
	public static void startGameActivityListActivity(Context context, String game_name, String game_id) {
		Intent intent = new Intent(context, GameActivityListActivity.class);// 游戏活动列表
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("game_name", game_name);
		intent.putExtra("game_id", game_id);
		context.startActivity(intent);
	}

	/**
	 * The cast below requires an Activity. An application or service context throws
	 * ClassCastException. The result returns to that activity's onActivityResult under request
	 * code RequestConstants.GAME_DETAIL_COMMENT, and the caller has to match that value.
	 */
	public static void startGameCommentListActivity(Context context, String game_name, String game_id,
			double game_start, ArrayList<QuickPhrase> quick_phrases) {
		Intent intent = new Intent(context, GameCommentListActivity.class);// 游戏评论列表界面
		intent.putExtra("game_name", game_name);
		intent.putExtra("game_id", game_id);
		// quick_phrases is an ArrayList, so this resolves to the Serializable overload of putExtra
		// under the singular key quick_phrase, and each QuickPhrase must be serializable;
		// game_start is a double and must be read with getDoubleExtra.
		intent.putExtra("quick_phrase", quick_phrases);
		intent.putExtra("game_start", game_start);
		((Activity) context).startActivityForResult(intent, RequestConstants.GAME_DETAIL_COMMENT);
	}

	public static void startGameGiftListActivity(Context context, String game_name, String game_id) {
		Intent intent = new Intent(context, GameGiftListActivity.class);// 游戏礼包列表
		// setFlags replaces any existing flags, but this freshly built intent has none, so the
		// result equals the addFlags calls in the other helpers.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("game_name", game_name);
		intent.putExtra("game_id", game_id);
		context.startActivity(intent);
	}

	public static void startGameKaiFuKaiCeListActivity(Context context, String game_name, String game_id) {
		Intent intent = new Intent(context, GameKaiFuKaiCeListActivity.class);// 游戏开服列表界面
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("game_name", game_name);
		intent.putExtra("game_id", game_id);
		context.startActivity(intent);
	}

	public static void startGameRequireNewsActivity(Context context, String game_name, String game_id) {
		Intent intent = new Intent(context, GameRequireNewsActivity.class);// 游戏资讯的列表页面
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("game_name", game_name);
		intent.putExtra("game_id", game_id);
		context.startActivity(intent);
	}

	public static void startGiftDetailActivity(Context context, String giftId, boolean isTaoHao) {
		Intent intent = new Intent(context, GiftDetailActivity.class);// 礼包详情页面
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("gift_id", giftId);
		// isTaoHao is stored as a boolean under taohao_flag, while startMainActivity sends
		// is_tao_hao as a String; each receiver must use the getter matching the type sent or it
		// gets the default value.
		intent.putExtra("taohao_flag", isTaoHao);
		context.startActivity(intent);
	}

	public static void startGiftListActivity(Context context, int tab) {
		Intent intent = new Intent(context, GiftListActivity.class);// 礼包列表首页
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The key is GiftListActivity.EXTRA_TAB itself, so sender and receiver share one constant
		// instead of a literal that could drift.
		intent.putExtra(GiftListActivity.EXTRA_TAB, tab);// 显示Tab页面
		context.startActivity(intent);
	}

	public static void startGoldIntroduceActivity(Context context) {
		Intent intent = new Intent(context, GoldIntroduceActivity.class);// 游戏币说明页面
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * extra_title and extra_type are also used by startClassInsideActivity and
	 * startMyMessageListActivity, each for its own screen.
	 */
	public static void startHomeInsideActivity(Context context, String title, int type) {
		Intent intent = new Intent(context, HomeInsideActivity.class);// 推荐频道
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("extra_title", title);
		intent.putExtra("extra_type", type);
		context.startActivity(intent);
	}

	/**
	 * The picker's result comes back to the given activity under requestCode; image_left limits
	 * how many more images it may add.
	 */
	public static void startImgFileListActivityForResult(Activity activity, int requestCode, int imgLeft) {
		Intent intent = new Intent(activity, ImgFileListActivity.class);// 获取图片文件夹路径
		intent.putExtra("image_left", imgLeft);// 剩余可添加照片个数
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Both values go through a Bundle as files and from; with no task flag, an Activity context is
	 * expected.
	 */
	public static void startImgPreviewActivity(Context context, ArrayList<String> images, String from) {
		Intent intent = new Intent(context, ImgPreviewActivity.class);// 图片查看的Acitvity
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("files", images);
		bundle.putString("from", from);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * FileTraversal must be Parcelable for putParcelable to compile. The Bundle holding data and
	 * the direct image_left extra end up in one extras map, because putExtras merges the Bundle
	 * into it.
	 */
	public static void startImgsActivityForResult(Activity activity, FileTraversal fileTraversal,
													int requestCode, int imgLeft) {
		Intent intent = new Intent(activity, ImgsActivity.class);// 获取图片页面
		Bundle bundle = new Bundle();
		bundle.putParcelable("data", fileTraversal);
		intent.putExtras(bundle);
		intent.putExtra("image_left", imgLeft);// 剩余可添加照片个数
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Built inline with no extras or flags, like the other one-line helpers such as
	 * startLastWeekRankActivity, so it also expects an Activity context.
	 */
	public static void startInviteFriendActivity(Context context) {
		context.startActivity(new Intent(context, InviteFriendActivity.class));// 邀请好友的页面
	}

	public static void startJiangHuCommentActivity(Context context, String tid, String from) {
		Intent intent = new Intent(context, JiangHuCommentActivity.class);// 平江湖的我的互动那个Tab页面的评论页面
		intent.putExtra("jiang_hu_tid", tid);// 帖子的tid
		intent.putExtra("from", from);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Taking an Activity lets the launch stay in the caller's task without a flag.
	 */
	public static void startJiangHuPostDetailJuBaoMenuActivity(Activity activity, String jianghu_tid) {
		Intent intent = new Intent(activity, JiangHuPostDetailJuBaoMenuActivity.class);// 举报菜单的Activity
		intent.putExtra("jianghu_tid", jianghu_tid);
		activity.startActivity(intent);
	}

	public static void startJiangHuSearchActivity(Context context, String fid, String title) {
		Intent intent = new Intent(context, JiangHuSearchActivity.class);// 平江湖搜索
		intent.putExtra("fid", fid);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	public static void startLastWeekRankActivity(Context context) {
		context.startActivity(new Intent(context, LastWeekRankActivity.class));// 上周排行榜的页面
	}

	/**
	 * startToMyInformationActivity calls this with two empty strings and false when the user is
	 * not logged in.
	 */
	public static void startLoginActivity(Context context, String from_key, String from_name, boolean isStruct) {
		Intent intent = new Intent(context, LoginActivity.class);// 登录框页面
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("statistic_from_key", from_key);
		intent.putExtra("statistic_from_name", from_name);
		intent.putExtra("is_struckture", isStruct);
		context.startActivity(intent);
	}

	public static void startLoginPhoneActivity(Context context) {
		context.startActivity(new Intent(context, LoginPhoneActivity.class));// 手机号登陆页面
	}

	/**
	 * Address must implement Serializable for putSerializable to compile; it goes under bean, the
	 * same key startToMyWinningActivity uses.
	 */
	public static void startLuckyLotteryActivity(Context context, Address bean) {
		Intent intent = new Intent(context, LuckyLotteryActivity.class);// 幸运抽奖页面
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", bean);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void startMainActivity(Context context, int currentTab, int from, String game_id, String pkg,
			String url, String activityId, String name, String giftId, String is_tao_hao, boolean from_ad) {
		// Ten extras go to MainActivity with no task flag, so an Activity context is expected.
		// Keys must match MainActivity's reads character for character, activtiy_id included; any
		// String left out reads as null there.
		Intent intent = new Intent(context, MainActivity.class);// 软件首页
		intent.putExtra("main_current_tab", currentTab);
		intent.putExtra("from", from);
		intent.putExtra("game_id", game_id);
		intent.putExtra("pkg", pkg);
		intent.putExtra("url", url);
		intent.putExtra("activtiy_id", activityId);
		intent.putExtra("name", name);
		intent.putExtra("from_ad", from_ad);
		intent.putExtra("gift_id", giftId);
		intent.putExtra("is_tao_hao", is_tao_hao);
		context.startActivity(intent);
	}

	/**
	 * tab is an int under jianghu_tab, separate from the main_current_tab key used for
	 * MainActivity.
	 */
	public static void startMainJiangHuActivity(Context context, String title, String icon, String fid, int tab) {
		Intent intent = new Intent(context, MainJiangHuActivity.class);// 平江湖主页面
		intent.putExtra("jianghu_title", title);
		intent.putExtra("icon", icon);
		intent.putExtra("fid", fid);
		intent.putExtra("jianghu_tab", tab);
		context.startActivity(intent);
	}

	public static void startMoneyRankActivity(Context context) {
		context.startActivity(new Intent(context, MoneyRankActivity.class));// 排行榜的页面
	}

	public static void startMoneyRankRuleActivity(Context context) {
		context.startActivity(new Intent(context, MoneyRankRuleActivity.class));// 排行榜规则的页面
	}

	public static void startMyAboutActivity(Context context) {
		Intent intent = new Intent(context, MyAboutActivity.class);// 我的那个关于的View
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startMyActivity(Context context) {
		context.startActivity(new Intent(context, MyActivity.class));// 我的页面
	}

	public static void startMyGiftListActivity(Context context) {
		Intent intent = new Intent(context, MyGiftListActivity.class);// 我的礼包页面
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startMyJiangHuActivity(Context context, String fid, String title) {
		Intent intent = new Intent(context, MyJiangHuActivity.class);// 平江湖的我的互动那个Tab页面
		intent.putExtra("fid", fid);// 板块的ID
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	public static void startMyMessageListActivity(Context context, int type) {
		Intent intent = new Intent(context, MyMessageListActivity.class);// 消息中心的几个二级页面
		intent.putExtra("extra_type", type);
		context.startActivity(intent);
	}

	/**
	 * bean goes under extra_game_base and is_booking_game under the key gameId, so the detail
	 * screen must read that value from gameId.
	 */
	public static void startNormalGameDetailActivity(Context context, BaseGameInfoBean bean, String is_booking_game) {
		Intent intent = new Intent(context, NormalGameDetailActivity.class);// 游戏详情页面
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("extra_game_base", bean);
		intent.putExtra("gameId", is_booking_game);
		context.startActivity(intent);
	}

	/**
	 * fid is put directly while the image list goes through a Bundle as publish_files; both land
	 * in the same extras.
	 */
	public static void startPublishThemeActivity(Context context, String fid, ArrayList<String> images) {
		Intent intent = new Intent(context, PublishThemeActivity.class);// 发布帖子
		intent.putExtra("publish_fid", fid);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("publish_files", images);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void startRankGuideActivity(Context context) {
		context.startActivity(new Intent(context, RankGuideActivity.class));// 排行引导页面
	}

	/**
	 * fromKey and from go under extra_from and extra_from_name, not the statistic_from_key and
	 * statistic_from_name keys that startLoginActivity uses.
	 */
	public static void startRegisterActivity(Context context,String fromKey,String from) {
		Intent intent = new Intent(context, RegisterActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("extra_from", fromKey);
		intent.putExtra("extra_from_name", from);
		context.startActivity(intent);
	}

	public static void startReviewDetailActivity(Context context, String reviewId, String reviewTitle) {
		Intent intent = new Intent(context, ReviewDetailActivity.class);// 测评详情
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("review_id", reviewId);
		intent.putExtra("review_title", reviewTitle);
		context.startActivity(intent);
	}

	public static void startSaoYiSaoActivity(Context context) {
		Intent intent = new Intent(context, SaoYiSaoActivity.class);// 扫一扫的页面
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startShareActivity(Context context, int shareType, String contentid, String title,
			String discription, String url, String imgUrl, String webUrl) {
		Intent intent = new Intent(context, ShareActivity.class);// 分享活动
		intent.putExtra("share_type", shareType);
		intent.putExtra("share_content_id", contentid);// 对应ID
		intent.putExtra("share_title", title);
		intent.putExtra("share_discription", discription);
		intent.putExtra("share_url", url);
		intent.putExtra("share_web_url", webUrl);
		intent.putExtra("share_img_url", imgUrl);
		// The cast on the next line requires an Activity and throws ClassCastException for any
		// other Context, after this startActivity has already run. overridePendingTransition must
		// directly follow startActivity for the open and close animations to apply to this launch.
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.details_activity_open, R.anim.details_activity_close);
	}

	public static void startSignActivity(Context context) {
		Intent intent = new Intent(context, SignActivity.class);// 签到活动
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startSubjectContentActivity(Context context, String tid) {
		Intent intent = new Intent(context, SubjectContentActivity.class);// 专题详情
		intent.putExtra("tid", tid);
		context.startActivity(intent);
	}

	/**
	 * cid is an int here, while the detail helper above sends tid as a String, so each screen must
	 * use the matching getter.
	 */
	public static void startSubjectListActivity(Context context, int cid) {
		Intent intent = new Intent(context, SubjectListActivity.class);// 专题列表
		intent.putExtra("cid", cid);
		context.startActivity(intent);
	}

	public static void startTaskGameDetailActivity(Context context, BaseGameInfoBean bean) {
		Intent intent = new Intent(context, TaskGameDetailActivity.class);// 赚收益点击游戏条目的页面
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// bean goes under game_info, a different key from the extra_game_base used by
		// startNormalGameDetailActivity.
		intent.putExtra("game_info", bean);
		context.startActivity(intent);
	}

	public static void startToAccountChooseAliPayActivity(Context context) {
		context.startActivity(new Intent(context, AccountChooseAliPayActivity.class));// 选择支付宝的页面
	}

	public static void startToAccountChooseBankActivity(Context context) {
		context.startActivity(new Intent(context, AccountChooseBankActivity.class));// 选择银行卡的页面
	}

	public static void startToActivityDetailsActivity(Context context, String id, String title) {
		Intent intent = new Intent(context, ActivityDetailsActivity.class);// 活动详情页面
		intent.putExtra("activityId", id);
		intent.putExtra("activityName", title);
		context.startActivity(intent);
	}

	public static void startToActivityListActivity(Context context) {
		context.startActivity(new Intent(context, ActivityListActivity.class));// 活动列表页面
	}

	public static void startToBalanceOfPaymentActivity(Context context) {
		Intent intent = new Intent(context, BalanceOfPaymentActivity.class); // 账户变动页面
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startToDailyMustCompleteActivity(Context context) {
		Intent intent = new Intent(context, DailyMustCompleteActivity.class);// 每日必做
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startToGameUpdateActivity(Context context) {
		context.startActivity(new Intent(context, GameUpdateActivity.class));// 游戏更新
	}

	public static void startToGoodsDetailsActivity(Context context, Address bean, String title) {
		Intent intent = new Intent(context, GoodsDetailsActivity.class);// 商品的详情页面
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		// title is stored under the key id and the bean under bean; startToMyJoinActivity has the
		// same shape but stores the bean under address.
		bundle.putString("id", title);
		bundle.putSerializable("bean", bean);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void startToGreatChangeActivity(Context context) {
		Intent intent = new Intent(context, GreatChangeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startToImmediatelyEarnActivity(Context context, int immediately_tab) {
		Intent intent = new Intent(context, ImmediatelyEarnActivity.class);// 立即赚收益
		intent.putExtra("immediately_tab", immediately_tab);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startToJiangHuDetailsActivity(Context context, String tid, String extra_from) {
		Intent intent = new Intent(context, JiangHuPostDetailActivity.class);// 平江湖帖子详情页面
		// tid goes under tid, whereas startJiangHuCommentActivity stores its tid under
		// jiang_hu_tid.
		intent.putExtra("tid", tid);// 帖子的tid
		intent.putExtra("extra_from", extra_from);
		context.startActivity(intent);
	}

	public static void startToKaiFuKaiCeActivity(Context context) {
		context.startActivity(new Intent(context, KaiFuKaiCeActivity.class));// 开服开测界面
	}

	public static void startToMoreRelatedReadingActivity(Context context, String id) {
		Intent intent = new Intent(context, RelatedReadingActivity.class);// 更多相关阅读
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	public static void startToMoreSubjectListActivity(Context context) {
		context.startActivity(new Intent(context, MoreSubjectListActivity.class));// 更多专题
	}

	/**
	 * putExtra returns the same Intent, which lets both extras be chained inside the startActivity
	 * call.
	 */
	public static void startToMyAddressManagerActivity(Context context, String id, int type) {
		context.startActivity(new Intent(context, MyAddressManagerActivity.class).putExtra("id", id).putExtra("type",
				type));// 我的地址管理
	}

	public static void startToMyCollectActivity(Context context) {
		Intent intent = new Intent(context, MyCollectActivity.class);// 我的收藏页面
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startToMyGameActivity(Context context) {
		context.startActivity(new Intent(context, MyGameActivity.class));// 我的游戏页面
	}

	public static void startToMyInformationActivity(Context context) {
		// Logged-in users go straight to the message center. Otherwise only the login screen
		// opens, and this call never opens the message center afterwards.
		if (UserManager.getInst().isLogined()) {
			Intent intent = new Intent(context, MyMessageActivity.class); // 消息中心
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			startLoginActivity(context,"","",false);// 跳转到登录
		}
	}

	public static void startToMyJoinActivity(Context context, Address bean, String title) {
		Intent intent = new Intent(context, MyJoinActivityActivity.class);// 我参与的活动
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putString("id", title);
		bundle.putSerializable("address", bean);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void startToMyMessageDetailsActivity(Context context, String activity_id, int type) {
		Intent intent = new Intent(context, MyMessageDetailsActivity.class);// 消息的详情
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("message_activity_id", activity_id);
		intent.putExtra("message_type", type);
		context.startActivity(intent);
	}

	/**
	 * Request code 0 is fixed, so the calling activity's onActivityResult must treat 0 as this
	 * screen; the cast needs an Activity and throws ClassCastException otherwise.
	 */
	public static void startToMySetRemindActivity(Context context) {
		((Activity)context).startActivityForResult(new Intent(context, MySetRemindActivity.class),0);// 我的提醒
	}

	public static void startToMyShareActivity(Context context) {
		Intent intent = new Intent(context, MyShareActivity.class);// 我的分享页面
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startToMyWinningActivity(Context context, Address bean) {
		Intent intent = new Intent(context, MyWinningActivity.class);// 中奖
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", bean);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void startToPersonalInfoActivity(Context context) {
		context.startActivity(new Intent(context, PersonalInfoActivity.class));// 个人信息
	}

	public static void startToPoJieActivity(Context context) {
		// Delegates with a fixed title, chanel 32, an empty tag, isSingle true and from_pager 19,
		// so the intent carries extra_flag Single and picks up FLAG_ACTIVITY_NEW_TASK from
		// startClassInsideActivity.
		startClassInsideActivity(context, "修改版游戏", 32, "", true, 19);
	}

	public static void startToSampleFigureActivity(Context context, String id) {
		Intent intent = new Intent(context, SampleFigureActivity.class);// 示例图页面
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("game_id", id);
		context.startActivity(intent);
	}

	public static void startToSearchActivity(Context context, String keyword, boolean is_intent) {
		// The search manager is called before the new screen is launched; keyword follows as an
		// extra and is_intent goes under the key flag.
		SearchActivityManager.getInstance().popupSearchActivitys();
		Intent intent = new Intent(context, SearchMainActivity.class);// 搜索界面
		intent.putExtra("keyword", keyword);
		intent.putExtra("flag", is_intent);
		context.startActivity(intent);
	}

	public static void startToSettingsActivity(Context context) {
		Intent intent = new Intent(context, SettingsActivity.class);// 设置页面
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startToSpeechActivity(Context context) {
		// As with the text search above, the manager call comes before the launch; no extras are
		// sent.
		SearchActivityManager.getInstance().popupSearchSpeechActivitys();
		Intent intent = new Intent(context, SpeechSearchActivity.class);// 语音搜索
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startToTaskDetailsActivity(Context context, String task_id, String name_button) {
		Intent intent = new Intent(context, TaskDetailsActivity.class);// 赚收益详情页面
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("task_id", task_id);
		intent.putExtra("name_button", name_button);// 对应按钮的值
		context.startActivity(intent);
	}

	/**
	 * prize is an int while tid, info and type are Strings; the submit screen must use matching
	 * getters.
	 */
	public static void startToTaskSubmitActivity(Context context, String tid, int prize, String info, String type) {
		Intent intent = new Intent(context, TaskSubmitActivity.class);// 赚收益提交任务
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("tid", tid);
		intent.putExtra("prize", prize);
		intent.putExtra("info", info);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	public static void startToVouchersActivity(Context context) {
		Intent intent = new Intent(context, VouchersActivity.class);// 代金券
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startToWithdrawNoticeActivity(Context context) {
		context.startActivity(new Intent(context, WithdrawNoticeActivity.class));// 提现须知
	}

	public static void startVideoPlayerActivity(Context context, String title, String url) {
		// 首先判断有网没
		final PreferenceWrapper sp = new PreferenceWrapper();
		// Three outcomes. When CommonHelper.isWifi returns true the player starts at once. On any
		// other available network the stored preference chooses between a confirmation dialog and
		// an immediate start. With no network only a notice dialog appears and no player is
		// launched.
		if (CommonHelper.isNetworkAvailable(context)) {
			if (CommonHelper.isWifi(context)) {
				Intent intent = new Intent(context, VideoPlayerActivity.class);// 视频播放Activity
				intent.putExtra("title", title);
				intent.putExtra("video_url", url);
				context.startActivity(intent);
			} else {
				// download_method defaults to true when it was never stored, so the first
				// non-Wi-Fi call shows the dialog; once it is false, the else branch below starts
				// the player with no prompt.
				if (sp.getBooleanValue("download_method", true)) {
					VideoNoticeDialog dialog = new VideoNoticeDialog(context, true, "当前使用的是移动网络,是否继续播放?",
							new CompoundButton.OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									// The listener fires only on a change, and commits the new
									// checkbox state at once; a change to false makes later
									// non-Wi-Fi calls skip the dialog.
									sp.setBooleanValueAndCommit("download_method", isChecked);
								}
							}, context, title, url);
					dialog.show();
					dialog.setCancelText("取消播放");
					dialog.setConfirmText("继续播放");
				}else {
					// Mirrors the Wi-Fi branch, so any extra added there has to be added here as
					// well.
					Intent intent = new Intent(context, VideoPlayerActivity.class);// 视频播放Activity
					intent.putExtra("title", title);
					intent.putExtra("video_url", url);
					context.startActivity(intent);
				}
			}
		} else {// 当前没有网络
			// The listener passed here does nothing, so toggling this dialog's checkbox stores no
			// preference; the branch ends without starting the player.
			WifiNoticeDialog dialog = new WifiNoticeDialog(context, false, "您当前没有网络，无法观看视频",
					new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						}
					}, context);
			dialog.show();
			dialog.setConfirmText("打开网络");
			dialog.setCancelText("知道了");
		}
	}

	public static void startWifiSetting(Context context) {
		Intent intent;
		// API 11 and later open the general settings screen. API 10 (GINGERBREAD_MR1) and earlier
		// name the WirelessSettings component directly; if that class is absent, startActivity
		// throws ActivityNotFoundException.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			// ACTION_SETTINGS opens the top-level system settings list rather than a Wi-Fi page,
			// so the user navigates on from there.
			intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
		} else {
			intent = new Intent();
			ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
			intent.setComponent(comp);
			intent.setAction("android.intent.action.VIEW");
		}
		context.startActivity(intent);
	}

	public static void startWithDrawRecordActivity(Context context) {
		Intent intent = new Intent(context, WithDrawRecordActivity.class);// 提现记录
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void stopDownloadApkService(Context context) {
		// Targets the same component as startDownloadApkService; if the service is not running,
		// stopService returns false and nothing else happens.
		Intent intent = new Intent(context, DownloadApkService.class);// 停止下载服务
		context.stopService(intent);
	}
}
