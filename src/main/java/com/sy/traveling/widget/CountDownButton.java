/*
 * A Button that asks a server to send an SMS verification code for a mobile number, then counts
 * down before it is enabled again. Each net method calls creatCode, which makes a six-digit code
 * and stores it in shared preferences. The method then calls one endpoint on a new thread and
 * posts what 1 to the handle Handler whenever a response body arrives. The Handler disables the
 * button and runs a 120-second CountDownTimer that shows the remaining seconds, then restores the
 * button's text.
 */
package com.sy.traveling.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import com.sy.traveling.http.HttpManager;
import com.sy.traveling.tool.parserjson.MyInfoParserJson;

import java.security.SecureRandom;

/**
 * 发送验证码
 */
public class CountDownButton extends Button {
	public String CAPTCHA_ID;
	public String getCAPTCHA_ID() {
		return CAPTCHA_ID;
	}
	public CountDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CountDownButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public CountDownButton(Context context) {
		super(context);
	}
	//随机生成六位验证码
	public static  String  creatCode(Context context){
		SharedPreferences spAdmin = context.getSharedPreferences("yzm_code",Context.MODE_PRIVATE );
		SharedPreferences.Editor editor =  spAdmin.edit();
		int i=6,j=0;
		SecureRandom ran=new SecureRandom();
		String yzm="";
		do{
			yzm+=ran.nextInt(10);
		}while(++j<i);
		// Stored under the yzm_code key in the yzm_code preferences file; commit writes
		// synchronously, so the value is saved before the code is returned.
		editor.putString("yzm_code", yzm);
		editor.commit();
		return yzm;
	}
	public void netCode(final String mobile, final Context context) {
        // An empty or null mobile does nothing: no request is sent and no countdown starts.
        if (!TextUtils.isEmpty(mobile)) {
            new Thread(new Runnable() {
                public void run() {
                    Message mes=new Message();
                    String yzm = creatCode(context);
                    String url=null;
                        // The mobile number and the code travel together as mobile@code in the
                        // code parameter.
                        url = "https://api.travelapp.example/member/Mrsmsvcode?code="+mobile+"@" + yzm+"&Isios=0";
                    Log.d("mobile",mobile);
					String jsonData=HttpManager.getUrlContent(url);
					// The message is sent whenever a body comes back, whatever status it parses
					// to; a null body leaves the button enabled.
					if (jsonData!=null) {
						mes.obj= MyInfoParserJson.getStatus(jsonData);
						mes.what=1;
						handle.sendMessage(mes);
					}
                }
            }).start();
        }
    }

    public void netCodepwd(final String mobile, final Context context) {
        if (!TextUtils.isEmpty(mobile)) {
            new Thread(new Runnable() {
                public void run() {
                    Message mes=new Message();
                    String yzm = creatCode(context);
					// Builds its URL the same way as netCode, but calls the FMrsmsvcode endpoint.
					String url = "https://api.travelapp.example/member/FMrsmsvcode?code="+mobile+"@" + yzm+"&Isios=0";
                    Log.d("mobile",mobile);
					String jsonData=HttpManager.getUrlContent(url);
					if (jsonData!=null) {
						mes.obj= MyInfoParserJson.getStatus(jsonData);
						mes.what=1;
						handle.sendMessage(mes);
					}
                }
            }).start();
        }
    }

    public void netCodecreate(final String mobile, final Context context) {
        if (!TextUtils.isEmpty(mobile)) {
            new Thread(new Runnable() {
                public void run() {
                    Message mes=new Message();
                    // 生成并保存本地验证码
                    creatCode(context);
					// Only the mobile number is sent; the code that creatCode stored is not part
					// of this request.
					String url = "http://api.travelapp.example/member/Bindsmsvcode?mobile=" + mobile;
                    Log.d("mobile",mobile);
					String jsonData=HttpManager.getUrlContent(url);
					if (jsonData!=null) {
						mes.obj= MyInfoParserJson.getStatus(jsonData);
						mes.what=1;
						handle.sendMessage(mes);
					}
                }
            }).start();
        }
    }

    /**
     * Created together with the button on the main thread, so the timer and its setText calls run
     * there.
     */
    private Handler handle = new Handler(){
		public void handleMessage(Message mes) {
			switch (mes.what) {
			case 1:
				// The button stays disabled until onFinish enables it again after 120 seconds.
				setEnabled(false);
		        new CountDownTimer(120000, 1000) {
					public void onTick(long millisUntilFinished) {
		                // Ticks can arrive a few milliseconds early, and adding 15 before the
		                // integer division rounds them up. For example, 119990 ms gives 120005 /
		                // 1000 = 120 shown instead of 119.
		                setText((millisUntilFinished+15)/1000 + "秒");
		            }
		            public void onFinish() {
		                setEnabled(true);
		                setText("获取验证码");
		            }
		        }.start();
				break;
			default:
				break;
			}
		};
	};
}
