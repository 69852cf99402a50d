/*
 * Creates an account from a username, password and email, and closes the screen when the server
 * accepts it. The register button trims the three fields and passes them, in that order, to a
 * RegisterTask. The task shows a blocking dialog, runs register in the background, and turns the
 * string result into a toast. On "1" it also finishes the screen. Success stores nothing in shared
 * state.
 */
package com.calvivio.shuowan.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.util.CommonUtil;
import com.calvivio.shuowan.util.HttpClient;

import org.json.JSONObject;

public class RegisterActivity extends Activity{
	String userName;
	String password;
	String email;
	EditText et_username;
	EditText et_password;
	EditText et_email;
	Button btn_register;
	//返回按钮
	ImageButton btn_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register);
		init();
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		this.et_username=(EditText) findViewById(R.id.edit_username); 
		this.et_password=(EditText) findViewById(R.id.edit_password); 
		this.et_email=(EditText) findViewById(R.id.edit_email);
		this.btn_register=(Button) findViewById(R.id.btn_register); 
		this.btn_back=(ImageButton) findViewById(R.id.btn_back);
		btn_register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				userName=et_username.getText().toString().trim();
				password=et_password.getText().toString().trim();
				email=et_email.getText().toString().trim();
				// A fresh task is built per tap, since an AsyncTask instance can be executed only
				// once.
				RegisterTask registerTask=new RegisterTask(RegisterActivity.this);
				registerTask.execute(userName,password,email);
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
	 * 注册
	 */
	private String register(String username,String password,String email){
		// Returns "1" on success or a message to toast. Fields are checked username, then email,
		// then password, so only the first empty one is reported.
		HttpClient hc=new HttpClient();
		String response="";
		if(username.equals("")){
			response="用户名不能为空";
		}else if(email.equals("")){
			response="邮箱不能为空";
		}else if(password.equals("")){
			response="密码不能为空";
		}else{
			try {
				// Each value is URI-encoded so spaces or slashes stay inside their own path
				// segment.
				response = hc.getHttpClient("http://api.gamehub.example/user/register/password/"+Uri.encode(password)+"/username/"+Uri.encode(username)+"/email/"+Uri.encode(email));
				JSONObject dataJson = new JSONObject(response);
				// No "1" means success, and no "0" carries the server's reason in msg. Any other
				// value becomes a generic server error.
				if (dataJson.getString("no").equals("1")) {
					response = "1";
				} else if (dataJson.getString("no").equals("0")) {
					response = dataJson.getString("msg"); 
				} else{
					response="服务器异常";   
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A timeout marker is not JSON, so parsing it throws and lands here. Keeping the
				// marker lets onPostExecute show the retry toast, while every other failure
				// becomes the generic server error.
				if (!"超时".equals(response)) {
					response = "服务器异常";
				}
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
	
	
	class RegisterTask extends AsyncTask<String, Void, String> {
		private ProgressDialog pd;
		private Context context;

		RegisterTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			if (pd == null) {
				pd = new ProgressDialog(context);
			}
			pd.setCancelable(false);
			pd.setMessage("注册中，请稍候...");
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Parameter order must match the execute call in the click handler: username,
			// password, email.
			return register(params[0],params[1],params[2]);
		}

		@Override
		protected void onPostExecute(String msg) {
			try {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}

				if (msg != null && !msg.equals("")) {
					if (msg.equals("超时")) {
						CommonUtil.showToast(context, "请求超时，请重试");
					}else if (msg.equals("1")){
						// The success toast is queued before finish() so it still appears as the
						// screen closes.
						CommonUtil.showToast(RegisterActivity.this, "注册成功");
						finish();
					}else{
						CommonUtil.showToast(RegisterActivity.this, msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
