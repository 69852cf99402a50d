/*
 * Shows one of four mutually exclusive states inside a frame: a looping rocket animation, a
 * looping progress animation, a launch screen, and a result screen with a size and a unit. Each
 * public method hides the other states before showing its own. launchRocket moves on by timers,
 * scheduling ShowProgressRunnable and LaunchEndRunnable on the caller's thread. ActivityObserver's
 * destroy callback clears bitmaps and nulls the view fields, after which none of the state methods
 * can be called.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ActivityObserver;

import java.text.DecimalFormat;

public class RocketLauncherLayout extends FrameLayout implements ActivityObserver.ActivityDestroyListener {
	private ImageView rocketImage, progressImage;
	private View progressLayout, startLayout, resultLayout;
	ImageView startImage;
	private TextView sizeText, unitText;

	public RocketLauncherLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// onActivityDestory null-checks the image views, so a destroy callback that arrives before
		// onFinishInflate does no harm.
		ActivityObserver.getInstance().register( context, this );
	}

	public void startRocketAnimation(){
		progressLayout.setVisibility(GONE);
		startLayout.setVisibility(GONE);
		resultLayout.setVisibility(GONE);
		rocketImage.setVisibility(VISIBLE);
		// The resource must be an animation list, since getBackground is cast to
		// AnimationDrawable. setOneShot(false) makes it loop until the background is replaced.
		rocketImage.setBackgroundResource(R.drawable.rocket_laucher_animate);
		AnimationDrawable animationDrawable = (AnimationDrawable) rocketImage.getBackground();
		animationDrawable.setOneShot(false);
		animationDrawable.start();
	}

	public void showResult(long size){
		rocketImage.setVisibility(GONE);
		progressLayout.setVisibility(GONE);
		startLayout.setVisibility(GONE);
		resultLayout.setVisibility(VISIBLE);

		String sizeStr;
		// Sizes are treated as KB. Above 1024 the size is divided by 1024 and shown with one
		// decimal in MB, e.g. 1536 gives "1.5" MB. From 501 to 1024 it is shown unchanged in KB.
		// Any size of 500 or less, zero and negatives included, shows "500" KB.
		if(size>1024){
			DecimalFormat decimalFormat=new DecimalFormat(".0");
			sizeStr = decimalFormat.format(size * 1.0f / 1024) ;
			unitText.setText("MB");
		}else if(size > 500){
			sizeStr = String.valueOf(size);
			unitText.setText("KB");
		}else{
			sizeStr = "500";
			unitText.setText("KB");
		}
		sizeText.setText(sizeStr);
	}

	public void launchRocket(Animation.AnimationListener listener){
		rocketImage.setVisibility(GONE);
		progressLayout.setVisibility(GONE);
		resultLayout.setVisibility(GONE);
		// Clears the start image's background to transparent before the launch screen shows.
		startImage.setBackgroundResource(R.color.common_transparent);
		startLayout.setVisibility(VISIBLE);
		// Each new Handler binds to the calling thread's looper, so this must run on a thread that
		// has one, normally the main thread. The progress step is scheduled at 300 ms and the end
		// step, which gets the listener, at 920 ms.
		new Handler().postDelayed(new ShowProgressRunnable(this), 300);
		new Handler().postDelayed(new LaunchEndRunnable(this, listener), 920);
	}

	public void showProgress(){
		rocketImage.setVisibility(GONE);
		startLayout.setVisibility(GONE);
		resultLayout.setVisibility(GONE);
		progressLayout.setVisibility(VISIBLE);
		progressImage.setBackgroundResource(R.drawable.clean_progress_animate);
		AnimationDrawable animationDrawable = (AnimationDrawable) progressImage.getBackground();
		animationDrawable.setOneShot(false);
		animationDrawable.start();
	}

	@Override
	public void onActivityDestory() {
		// Only the image views get their bitmaps cleared; the other view fields are just nulled.
		if (rocketImage != null) {
			rocketImage.setImageBitmap(null);
			rocketImage = null;
		}

		if (progressImage != null) {
			progressImage.setImageBitmap(null);
			progressImage = null;
		}

		if (startImage != null) {
			startImage.setImageBitmap(null);
			startImage = null;
		}

		progressLayout = null;
		startLayout = null;
		resultLayout = null;

		sizeText = null;
		unitText = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		rocketImage = (ImageView) findViewById(R.id.layout_floating_rocket_laucher_image);
		progressLayout = findViewById(R.id.layout_floating_rocket_laucher_progress);
		progressImage = (ImageView) findViewById(R.id.layout_floating_rocket_laucher_progress_image);
		startLayout = findViewById(R.id.layout_floating_rocket_laucher_start);
		resultLayout = findViewById(R.id.layout_floating_rocket_laucher_result);
		startImage = (ImageView) findViewById(R.id.layout_floating_rocket_laucher_start_image);
		sizeText = (TextView) findViewById(R.id.layout_floating_rocket_laucher_result_size);
		unitText = (TextView) findViewById(R.id.layout_floating_rocket_laucher_result_unit);
	}
}
