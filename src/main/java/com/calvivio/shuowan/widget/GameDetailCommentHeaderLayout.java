/*
 * Header above a game's comments showing the score, a star image chosen from that score, the
 * number of raters and the comment count. Views are looked up in onFinishInflate and released
 * through ExitActivityObserver when the activity exits. bind must run between those two points.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GameScoreBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.ExitActivityObserver.ExitActivityObserverAction;
import com.calvivio.shuowan.utils.CommonHelper;

/**
 * 游戏评论头布局
 */
public class GameDetailCommentHeaderLayout extends LinearLayout implements ExitActivityObserverAction {

	private TextView scoreText;
	private ImageView starImage;
	private TextView peopleText;
	private TextView numberText;

	public GameDetailCommentHeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
	}

	public void bind(GameScoreBean score) {
		scoreText.setText(score.getScore());
		// The score string is parsed and cut toward zero before picking the star resource, so
		// "4.7" becomes 4. A string that is not a number makes parseDouble throw.
		starImage.setImageResource(CommonHelper.getXXID((int) Double.parseDouble(score.getScore())));
		// Null or empty counts show as "0" instead of leaving the text blank.
		if (score.getPeople() != null && !score.getPeople().equals("")) {
			peopleText.setText(score.getPeople());
		} else {
			peopleText.setText("0");
		}
		if (score.getNumber() != null && !score.getNumber().equals("")) {
			numberText.setText(score.getNumber());
		} else {
			numberText.setText("0");
		}
		// 内容变化后重新测量和布局
		this.requestLayout();
	}

	@Override
	public void onActivityDestory() {
		if (starImage != null) {
			starImage.setImageBitmap(null);
			starImage = null;
		}
		scoreText = null;
		peopleText = null;
		numberText = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		scoreText = (TextView) findViewById(R.id.txt_score);
		starImage = (ImageView) findViewById(R.id.details_start);
		peopleText = (TextView) findViewById(R.id.txt_people);
		numberText = (TextView) findViewById(R.id.txt_number);
	}
}
