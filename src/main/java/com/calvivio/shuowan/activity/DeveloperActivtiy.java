/*
 * Lists the apps of one developer, whose name arrives in the "developer" intent extra and also
 * titles the screen. onCreate inflates the layout and posts the app request. It then wires the
 * back area, a download broadcast receiver and list item clicks to listener classes that get this
 * activity. Responses go to DeveloperAppsListener and DeveloperAppsErrorListener, and
 * MobclickAgent times the page.
 */
package com.calvivio.shuowan.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.DeveloperAppAdapter;
import com.calvivio.shuowan.receiver.DownloadReceiver;

import java.util.ArrayList;

public class DeveloperActivtiy extends FragmentActivity {

	String						developerName;

	DeveloperAppAdapter			appAdapter;
	private ArrayList			cachedApps	= new ArrayList();
	ArrayList					apps		= new ArrayList();

	ListView					listView;
	private LinearLayout		backLayout;
	private TextView			titleText;

	private DownloadReceiver	downloadReceiver;

	/**
	 * Created along with the activity and bound to it.
	 */
	Handler						handler		= new DeveloperHandler(this);

	/**
	 * Sends a POST (Volley method 1) for the developer's apps on a new request queue; the results
	 * arrive in the two listener objects.
	 */
	private void loadApps() {
		RequestQueue queue = Volley.newRequestQueue(this);
		DeveloperAppsRequest request = new DeveloperAppsRequest(this, 1,
				"http://api.gameportal.example/game/getDeveloperApp/developer/",
				new DeveloperAppsListener(this), new DeveloperAppsErrorListener(this));
		queue.add(request);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiity_developers);
		// Assumes the launching intent carries extras with a "developer" string; the title shows
		// it as given.
		Bundle bundle = getIntent().getExtras();
		developerName = bundle.getString("developer");

		listView = (ListView) findViewById(R.id.developer_app_list);
		backLayout = (LinearLayout) findViewById(R.id.developer_layout);
		titleText = (TextView) findViewById(R.id.developer_title);
		titleText.setText(developerName);
		loadApps();
		backLayout.setOnClickListener(new DeveloperBackClickListener(this));
		// The receiver is rooted at the first child of the content frame and is unregistered in
		// onDestroy.
		downloadReceiver = new DownloadReceiver(((ViewGroup) this
				.findViewById(android.R.id.content)).getChildAt(0));
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.DOWNLOADING_RECEIVER");
		this.registerReceiver(downloadReceiver, filter);

		listView.setOnItemClickListener(new DeveloperAppItemClickListener(this));
	}

	@Override
	public void onDestroy() {

		if (downloadReceiver != null) {
			this.unregisterReceiver(downloadReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("开发者");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("开发者");
	}

}
