/*
 * Lets a user sign in with a username and password, and closes the screen on success. Tapping
 * login trims both fields and passes them to a LoginTask. The task shows a blocking progress
 * dialog, runs login off the main thread, and then either finishes the screen or shows a toast. A
 * successful login writes the user ID and name into the shared Global fields, where other screens
 * read them.
 */
package com.calvivio.shuowan.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.config.Global;
import com.calvivio.shuowan.util.CommonUtil;
import com.calvivio.shuowan.util.HttpClient;

import org.json.JSONObject;

public class LoginActivity extends Activity{
	String userName;
	String password;
	EditText et_username;
	EditText et_password;
	Button btn_login;
	Button btn_flash_register;
	Button btn_miss_password;
	ImageButton btn_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		init();
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		this.et_username=(EditText) findViewById(R.id.edit_username); 
		this.et_password=(EditText) findViewById(R.id.edit_password); 
		this.btn_login=(Button) findViewById(R.id.btn_login); 
		this.btn_flash_register=(Button) findViewById(R.id.btn_flash_register); 
		this.btn_miss_password=(Button) findViewById(R.id.btn_miss_password); 
		this.btn_back=(ImageButton) findViewById(R.id.btn_back);
		btn_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Values are trimmed, so input made only of spaces counts as empty and login
				// rejects it before any request is sent.
				userName=et_username.getText().toString().trim();
				password=et_password.getText().toString().trim();
				// A new task is built on every tap because an AsyncTask instance can be executed
				// only once.
				LoginTask loginTask=new LoginTask(LoginActivity.this);
				loginTask.execute(userName,password);
			}
		});
		btn_flash_register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(LoginActivity.this,RegisterActivity.class);
				startActivity(intent);
			}
		});
		btn_miss_password.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	/**
	 * 登录
	 */
	private String login(String username,String password){
		// Returns "1" on success or a message to toast, and runs on the background thread. Fields
		// are checked username first, so when both are empty only the username message comes back.
		HttpClient hc=new HttpClient();
		String response="";
		if(username.equals("")){
			response="用户名不能没空";
		}else if(password.equals("")){
			response="密码不能为空";
		}else{
			try {
				
				// Both values are URI-encoded so spaces or slashes cannot break out of their path
				// segment.
				response = hc.getHttpClient("http://api.gamehub.example/user/login/password/"+Uri.encode(password)+"/username/"+Uri.encode(username));
				// The timeout marker is not JSON, so it skips parsing and reaches onPostExecute
				// unchanged, which shows the retry toast.
				if (!response.equals("超时")) {
					JSONObject dataJson = new JSONObject(response);
					// In the reply, no "1" means success and msg holds the user ID to keep. No "0"
					// means failure and msg is the reason shown to the user.
					if (dataJson.getString("no").equals("1")) {
						response = "1";
						//登陆成功记录下用户ID
						Global.userId=dataJson.getString("msg");
						//记录下用户名
						Global.userName=username;
					} else if (dataJson.getString("no").equals("0")) {
						response = dataJson.getString("msg");
					}
			}
			
			} catch (Exception e) {
				// Any network or JSON error, including a missing no or msg key, is reported as a
				// generic network failure.
				e.printStackTrace();
				response = "登录失败，请检查网络后重试";
			}
		}
		return response;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
	class LoginTask extends AsyncTask<String, Void, String> {
		private ProgressDialog pd;
		private Context context;

		LoginTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			if (pd == null) {
				pd = new ProgressDialog(context);
			}
			pd.setCancelable(false);
			pd.setMessage("登录中，请稍候...");
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// params[0] is the username and params[1] the password, in the order the click handler
			// passes them to execute.
			return login(params[0],params[1]);
		}

		@Override
		protected void onPostExecute(String msg) {
			try {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}

				// A null or empty result shows nothing and leaves the screen open.
				if (msg != null && !msg.equals("")) {
					if (msg.equals("超时")) {
						CommonUtil.showToast(context, "请求超时，请重试");
					}else if (msg.equals("1")){
						finish();
					}else{
						CommonUtil.showToast(LoginActivity.this, msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
