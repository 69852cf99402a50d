/*
 * Builds the "My" tab. onCreate inflates the layout once and keeps it in mMainView, and
 * onCreateView hands back that same view after detaching it from any earlier parent. initView
 * binds the widgets and sets the greeting and header button from the login state held in Global.
 * It also routes clicks on the six rows to onClick, where rows wang2, wang4 and wang5 open a
 * screen when Global.userId is set and LoginActivity otherwise; the other rows match no case.
 * Login is started for a result, so onActivityResult repeats the header logic and the greeting
 * follows the login that just happened.
 */
package com.calvivio.shuowan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activity.CollectionActivity;
import com.calvivio.shuowan.activities.LoginActivity;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.activities.my.MyGameActivity;
import com.calvivio.shuowan.config.Global;

/**
 * 我的-Fragment类
 */
public class MyFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * Kept from onCreate only to inflate mMainView; in onCreateView the inflater parameter shadows
	 * this field.
	 */
	private LayoutInflater inflater;
	private View mMainView;
	private Button btn_exit;
	private LinearLayout ll_wang1, ll_wang2, ll_wang3, ll_wang4, ll_wang5, ll_wang6;
	private TextView tv_welcome;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		inflater = getActivity().getLayoutInflater();
		// The flipper is passed only so the root's layout params resolve; with attachToRoot false
		// the view is not added to it, and getActivity must already be non-null at this point.
		mMainView = inflater.inflate(R.layout.fragment_my, (ViewGroup) getActivity().findViewById(R.id.viewFlipper1), false);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mMainView != null) {
			// A reused view may still sit in the container from an earlier onCreateView; clearing
			// that parent lets it be returned again, since Android rejects adding a view that
			// already has a parent.
			ViewGroup vg = (ViewGroup) mMainView.getParent();
			if (vg != null) {
				vg.removeAllViewsInLayout();
			}
		}
		
		initView();
		
		return mMainView;
	}
	
	private void initView() {
		tv_welcome = (TextView) mMainView.findViewById(R.id.welcome);
		btn_exit = (Button) mMainView.findViewById(R.id.btn_exit);
		ll_wang1 = (LinearLayout) mMainView.findViewById(R.id.wang1);
		ll_wang2 = (LinearLayout) mMainView.findViewById(R.id.wang2);
		ll_wang3 = (LinearLayout) mMainView.findViewById(R.id.wang3);
		ll_wang4 = (LinearLayout) mMainView.findViewById(R.id.wang4);
		ll_wang5 = (LinearLayout) mMainView.findViewById(R.id.wang5);
		ll_wang6 = (LinearLayout) mMainView.findViewById(R.id.wang6);
		
		// A non-empty userName takes priority; the login prompt needs an empty userId, so a set
		// userId with an empty userName matches neither branch and the layout's default text and
		// button stay.
		if (Global.userName != null && !Global.userName.equals("")) {
			tv_welcome.setText("你好，" +Global.userName);
			btn_exit.setText("退出");
			btn_exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					getActivity().finish();
					// finish alone would only close the activity; System.exit then ends the whole
					// process.
					System.exit(0);
				}
			});
		}else if (Global.userId == null || Global.userId.equals("")) {
			tv_welcome.setText("你好，请登录");
			btn_exit.setText("登录");
			btn_exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
					// Started from the fragment so the result comes back to this fragment's
					// onActivityResult, which redraws the header.
					startActivityForResult(intentLogin, 0);
				}
			});
		}
		
	    ll_wang1.setOnClickListener(this);
	    ll_wang2.setOnClickListener(this);
	    ll_wang3.setOnClickListener(this);
	    ll_wang4.setOnClickListener(this);
	    ll_wang5.setOnClickListener(this);
	    ll_wang6.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch(v.getId()) {
		case R.id.wang2:
			if (Global.userId != null && !Global.userId.equals("")) {
				intent = new Intent(getActivity(), MyGameActivity.class);
				getActivity().startActivity(intent);
			}else {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.wang4:
			if (Global.userId != null && !Global.userId.equals("")) {
				intent = new Intent(getActivity(), CollectionActivity.class);
				getActivity().startActivity(intent);
			}else {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.wang5:
			if (Global.userId != null && !Global.userId.equals("")) {
				// The shared page index is set to 1 before ActivityUtils opens MainActivity with
				// TAB_GIFT, zero, empty strings and false.
				Global.viewPagerIndex = 1;
				ActivityUtils.startMainActivity(getActivity(), MainActivity.TAB_GIFT, 0, "", "", "", "", "", "", "", false);
			}else {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 0);
			}
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any request code and result code, including a cancelled login, and re-reads
		// Global exactly as initView does.
		if (Global.userName != null && !Global.userName.equals("")) {
			tv_welcome.setText("你好，" +Global.userName);
			btn_exit.setText("退出");
			btn_exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					getActivity().finish();
					System.exit(0);
				}
			});
		}else if (Global.userId == null || Global.userId.equals("")) {
			tv_welcome.setText("你好，请登录");
			btn_exit.setText("登录");
			btn_exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
					startActivityForResult(intentLogin, 0);
				}
			});
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
