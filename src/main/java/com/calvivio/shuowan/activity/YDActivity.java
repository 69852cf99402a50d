/*
 * Shows a three-image guide in a ViewFlipper that the user pages through with horizontal flings.
 * onTouchEvent feeds touches to the GestureDetector, which calls back onFling; currentPage tracks
 * the shown image from 1 to 3 in step with showNext and showPrevious. A left fling on the third
 * image opens MainActivity and finishes this screen, and the start button has its own listener.
 */
package com.calvivio.shuowan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.MainActivity;

/**
 * 引导界面
 * 
 */
public class YDActivity extends Activity implements GestureDetector.OnGestureListener {

	private ViewFlipper viewFlipper; // 页面切换器
	private GestureDetector gestureDetector; // 手势对象
	/**
	 * Counts from 1, matching the first image the flipper shows.
	 */
	private int currentPage = 1; // 当前页

	/**
	 * 创建引导图像
	 * 
	 * @param id 图像资源id
	 * @return 引导图像视图
	 */
	private View createGuideImage(int id) {
		ImageView image = new ImageView(this);
		// CENTER_CROP fills the view and crops the edges rather than leaving empty bars.
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setImageResource(id);
		return image;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yd);
		gestureDetector = new GestureDetector(this);
		// 初始化页面切换器
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		// 将图像添加到切换器内
		viewFlipper.addView(createGuideImage(R.drawable.yd1));
		viewFlipper.addView(createGuideImage(R.drawable.yd2));
		viewFlipper.addView(createGuideImage(R.drawable.yd3));
		// 开始按钮
		((ImageButton) findViewById(R.id.startButton)).setOnClickListener(new GuideStartClickListener(this));
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean isFling = false;
		// X轴上前者大于后者，向左滑动
		if (e1.getX() - e2.getX() > 120) {
			// 动画设置
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(YDActivity.this, R.anim.left_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(YDActivity.this, R.anim.left_out));
			// 当前页小于三则显示下一页,否则进入主页面
			if (currentPage < 3) {
				viewFlipper.showNext();
				currentPage++;
			} else if (currentPage == 3) {
				startActivity(new Intent(YDActivity.this, MainActivity.class));
				finish();
			}
			isFling = true;
		} else if (e1.getX() - e2.getX() < -120) {
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(YDActivity.this, R.anim.right_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(YDActivity.this, R.anim.right_out));
			// 当前页大于一则显示上一页
			if (currentPage > 1) {
				viewFlipper.showPrevious();
				currentPage--;
			}
			isFling = true;
		}
		return isFling;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("引导页");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("引导页");
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector is fed only here, so onFling depends on this forwarding.
		return gestureDetector.onTouchEvent(event);
	}

}
