/*
 * Shows a full-screen pager over a list of pictures passed in the intent, with an overlay of the
 * current picture's remark, praise, comment and step counts, and buttons to go back, praise, step,
 * comment and share. currentIndex is the picture the buttons act on: it starts from the
 * EXTRA_INDEX extra, and PictureChangeListener updates it and redraws the overlay through
 * refreshPictureInfo. Praise and step both send ProtocolImagePraise with a type, and
 * PictureZanResultListener writes the server's count and state into the picture and redraws the
 * overlay. A tap on a picture toggles the overlay. releaseViews drops click listeners and view
 * references.
 */
package com.calvivio.shuowan.activities.shaiyishai;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseFragmentTitleActivity;
import com.calvivio.shuowan.adapter.PictureDetailPagerAdapter;
import com.calvivio.shuowan.bean.ShaiYiShaiSerialBean;
import com.calvivio.shuowan.protocol.ProtocolImagePraise;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.LoginHelper;
import com.calvivio.shuowan.widget.viewpager.HackyViewPager;

import java.util.ArrayList;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.ToastUtils;

public class ShaiYiShaiPictureDetailActivity extends BaseFragmentTitleActivity implements View.OnClickListener {
	private Context mContext = this;

	/**
	 * Intent extra keys: a serializable ArrayList of ShaiYiShaiSerialBean and the index to open
	 * first.
	 */
	public static String EXTRA_PIC = "picture_list";
	public static String EXTRA_INDEX = "current_index";
	private View backButton, praiseButton, commentButton, stepButton, shareButton;
	private HackyViewPager viewPager;
	TextView praiseCount;
	private TextView commentCount, remarkView;
	TextView stepCount;
	/**
	 * The picture the buttons act on; set in initViews and updated when the pager changes page.
	 */
	int currentIndex;
	ImageView stepIcon;
	ImageView praiseIcon;
	private View magnifyLayout;
	private PictureDetailPagerAdapter pagerAdapter;
	ArrayList<ShaiYiShaiSerialBean> pictures = new ArrayList<ShaiYiShaiSerialBean>();
	/**
	 * The latest praise or step request; PictureZanResultListener reads num and isDo from this
	 * field.
	 */
	ProtocolImagePraise praiseProtocol;

	@Override
	protected void onTitleBound() {
		super.onTitleBound();
		// The title bar set up by the base class is hidden so the pager fills the screen.
		hideActionBarView();
	}

	@Override
	protected void releaseViews() {
		super.releaseViews();
		// Each button's click listener is removed before its reference is dropped.
		if (backButton != null) {
			backButton.setOnClickListener(null);
			backButton = null;
		}

		if (praiseButton != null) {
			praiseButton.setOnClickListener(null);
			praiseButton = null;
		}

		if (commentButton != null) {
			commentButton.setOnClickListener(null);
			commentButton = null;
		}

		if (stepButton != null) {
			stepButton.setOnClickListener(null);
			stepButton = null;
		}

		if (shareButton != null) {
			shareButton.setOnClickListener(null);
			shareButton = null;
		}

		if (pictures != null) {
			pictures.clear();
			pictures = null;
		}

		if (viewPager != null) {
			viewPager.setAdapter(null);
			viewPager = null;
		}

		if (stepIcon != null) {
			stepIcon.setImageBitmap(null);
			stepIcon = null;
		}
		if (praiseIcon != null) {
			praiseIcon.setImageBitmap(null);
			praiseIcon = null;
		}

		magnifyLayout = null;

		praiseCount = null;

		commentCount = null;

		stepCount = null;

		remarkView = null;

		pagerAdapter = null;

		praiseProtocol = null;
	}

	@Override
	public String setPageName() {
		return "晒一晒-大图";
	}

	@Override
	public int getLayoutRes() {
		return R.layout.activity_shai_yi_shai_picture_detail;
	}

	public void hideView() {
		// GONE becomes VISIBLE, and any other state, INVISIBLE included, becomes GONE.
		if (magnifyLayout.getVisibility() == View.GONE) {
			magnifyLayout.setVisibility(View.VISIBLE);
		} else {
			magnifyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		// EXTRA_PIC must hold a non-null list, and EXTRA_INDEX must be a valid index into it,
		// because the next lines read pictures.get(currentIndex).
		pictures.addAll((ArrayList<ShaiYiShaiSerialBean>) getIntent().getSerializableExtra(EXTRA_PIC));
		currentIndex = getIntent().getExtras().getInt(EXTRA_INDEX);
		backButton = (LinearLayout) findViewById(R.id.activity_shaiyishai_picture_detail_back);
		magnifyLayout = findViewById(R.id.lay_magnify_other);
		praiseButton = findViewById(R.id.sigle_praise);
		commentButton = findViewById(R.id.single_comment);
		stepButton = findViewById(R.id.single_step);
		shareButton = findViewById(R.id.single_shared);
		praiseCount = (TextView) findViewById(R.id.sys_single_praise);
		remarkView = (TextView) findViewById(R.id.tv_ph_magnify_remark);
		commentCount = (TextView) findViewById(R.id.sys_single_comment);
		stepCount = (TextView) findViewById(R.id.sys_single_step);
		praiseIcon = (ImageView) findViewById(R.id.icon_praise);
		stepIcon = (ImageView) findViewById(R.id.icon_step);
		// The overlay is first filled straight from the starting picture; the praise and step
		// icons keep their layout defaults until refreshPictureInfo runs.
		remarkView.setText(pictures.get(currentIndex).remark);
		praiseCount.setText(pictures.get(currentIndex).praise + "");
		commentCount.setText(pictures.get(currentIndex).commentCount);
		stepCount.setText(pictures.get(currentIndex).step + "");
		backButton.setOnClickListener(this);
		praiseButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		stepButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		// The adapter reports taps to toggle the overlay and page changes to move currentIndex.
		pagerAdapter = new PictureDetailPagerAdapter(pictures, new PictureTapListener(this), new PictureChangeListener(this));
		viewPager = (HackyViewPager) findViewById(R.id.activity_shaiyishai_picture_detail);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentIndex);
	}

	void refreshPictureInfo(int pos) {
		praiseCount.setText(pictures.get(pos).praise + "");
		commentCount.setText(pictures.get(pos).commentCount);
		stepCount.setText(pictures.get(pos).step + "");
		remarkView.setText(pictures.get(pos).remark);
		// The two branches cover both values of isZan, so the praise icon is set each time; isCai
		// below works the same way for the step icon.
		if (pictures.get(pos).isZan == true) {
			praiseIcon.setBackgroundResource(R.mipmap.comment_praise_click);
		} else if (!pictures.get(pos).isZan) {
			praiseIcon.setBackgroundResource(R.mipmap.comment_praise);
		}
		if (pictures.get(pos).isCai == true) {
			stepIcon.setBackgroundResource(R.mipmap.step);
		} else if (!pictures.get(pos).isCai) {
			stepIcon.setBackgroundResource(R.mipmap.step_white);
		}
	}

	/**
	 * praise is the action type, 1 for praise and 2 for step, and is handed to the result listener
	 * too. Users who are not logged in go to login and nothing is sent.
	 */
	private void praisePicture(String fid, int praise) {
		// Guests go to login and no request is sent.
		if (UserManager.getInst().isLogined()) {
			// The result listener gets the action type and, through its constructor, the current
			// index at send time.
			praiseProtocol = new ProtocolImagePraise(mContext, fid, UserManager.getInst().getUserId(), praise, new PictureZanResultListener(this, praise));
			praiseProtocol.postRequest();
		} else {
			ActivityUtils.startLoginActivity(mContext, "", "", false);
		}
	}

	private void sharePicture() {
		// Shares the current picture by its id and image address.
		ActivityUtils.startShareActivity(mContext, 3, pictures.get(currentIndex).id, "晒一晒", "", "http://app.example", pictures.get(currentIndex).img, "http://app.example");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_shaiyishai_picture_detail_back:
			finish();
			break;
		case R.id.sigle_praise:
			// type 1 praises the picture
			praisePicture(pictures.get(currentIndex).id, ProtocolImagePraise.TYPE_PRAISE);
			break;
		case R.id.single_comment:
			// Opens the comment screen for the current picture's id.
			LoginHelper.gotoShaiYiShaiComment(mContext, pictures.get(currentIndex).id);
			break;
		case R.id.single_step:
			// type 2 steps on the picture
			praisePicture(pictures.get(currentIndex).id, ProtocolImagePraise.TYPE_CAI);
			break;
		case R.id.single_shared:
			sharePicture();
			break;
		default:
			break;
		}
	}

	@Override
	public String getContentId() {
		return "";
	}

	/**
	 * A tap on the picture shows or hides the counts and buttons.
	 */
	static class PictureTapListener implements PictureDetailPagerAdapter.OnPictureTapListener {
		private final ShaiYiShaiPictureDetailActivity activity;

		PictureTapListener(ShaiYiShaiPictureDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPictureTap(int position) {
			activity.hideView();
		}
	}

	/**
	 * The picture on screen becomes the current one, and its counts are shown.
	 */
	static class PictureChangeListener implements PictureDetailPagerAdapter.OnPictureChangeListener {
		private final ShaiYiShaiPictureDetailActivity activity;

		PictureChangeListener(ShaiYiShaiPictureDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPictureChange(int position) {
			activity.currentIndex = position;
			activity.refreshPictureInfo(position);
		}
	}

	/**
	 * Praise (type 1) or step (type 2) result: the server's count and state go into the picture
	 * that was current when the request was sent, and the screen is refreshed.
	 */
	static class PictureZanResultListener implements ProtocolBase.IProtocolListener {
		private final ShaiYiShaiPictureDetailActivity activity;
		private final int type;
		private final int index;

		PictureZanResultListener(ShaiYiShaiPictureDetailActivity activity, int type) {
			this.activity = activity;
			this.type = type;
			// Captured at send time, so a swipe before the response still updates the picture that
			// was praised or stepped.
			this.index = activity.currentIndex;
		}

		@Override
		public void onSuccess(Object object) {
			if (activity.isFinishing()) {
				return;
			}
			ShaiYiShaiSerialBean picture = activity.pictures.get(index);
			// isDo equal to "1" means the action is now in effect; any other value clears it.
			boolean done = "1".equals(activity.praiseProtocol.isDo);
			// The server's count string is turned into an int by CommonHelper.string2Int.
			int num = CommonHelper.string2Int(activity.praiseProtocol.num);
			if (type == ProtocolImagePraise.TYPE_PRAISE) {
				picture.isZan = done;
				picture.praise = num;
			} else {
				picture.isCai = done;
				picture.step = num;
			}
			// The overlay is redrawn for the picture now on screen. If the user swiped from 2 to 3
			// before the response, picture 2's data changes while picture 3's values are shown.
			activity.refreshPictureInfo(activity.currentIndex);
		}

		@Override
		public void onFailure(int state, String message) {
			if (!activity.isFinishing()) {
				ToastUtils.showShortToast(activity, message);
			}
		}
	}
}
