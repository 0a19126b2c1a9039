/*
 * Shows the signed-in user's profile page with avatar, nickname, points, red-packet balance, a
 * message badge and a menu list, and routes taps to other screens. Login state is read from the
 * "isLogin" key in the "myInfo" SharedPreferences, and flag caches it. When logged in, background
 * threads POST JSON to the account and sign-in endpoints. They pass the responses to the handler
 * as message codes 3 and 2, and the handler updates the views and writes the preferences on the
 * main thread. Logout clears those preference keys and deletes the cached avatar file.
 */
package com.sy.traveling.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.traveling.R;
import com.sy.traveling.activity.LoginActivity;
import com.sy.traveling.activity.ManagerMyInfoActivity;
import com.sy.traveling.activity.MessageLeaveActivity;
import com.sy.traveling.activity.MyCollectActivity;
import com.sy.traveling.activity.NotificationActivity;
import com.sy.traveling.activity.ReadArticalActivity;
import com.sy.traveling.activity.RedPaperActivity;
import com.sy.traveling.activity.SetMyInfoActivity;
import com.sy.traveling.activity.ShowOtherWebActivity;
import com.sy.traveling.activity.SquareActiveActivity;
import com.sy.traveling.adapter.PersonalInfoAdapter;
import com.sy.traveling.base.BaseFragment;
import com.sy.traveling.db.DBMyinfoUtil;
import com.sy.traveling.entity.MessageInfo;
import com.sy.traveling.entity.MyTaskInfo;
import com.sy.traveling.entity.UserInfo;
import com.sy.traveling.entity.UserKeyInfo;
import com.sy.traveling.manager.DataManager;
import com.sy.traveling.manager.HttpManager;
import com.sy.traveling.parserjson.MyInfoParserJson;
import com.sy.traveling.util.BitmapUtil;
import com.sy.traveling.util.CommonUtil;
import com.sy.traveling.util.ConstantSet;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoFragment extends BaseFragment implements View.OnClickListener {
	private ImageView image_icon;
	private TextView userName;
	private TextView signed;
	private LinearLayout sign;
	private LinearLayout layout;
	private LinearLayout redPaper;
	private LinearLayout integral;
	private LinearLayout message;
	private TextView messageCount;
	private TextView integralCount;
	private TextView redPaperCount;
	private ArrayList<MyTaskInfo> list;
	private PersonalInfoAdapter adapter;
	/**
	 * Avatar decoded from the cached icon file; recycled in onPause, onDestroyView and onDestroy.
	 */
	Bitmap bitmap = null;
	private Button login;
	private SharedPreferences save;
	private SharedPreferences.Editor edit;
	private Button cancel;
	private TextView prompt;
	private ListView listView;
	private SharedPreferences.Editor editSign;
	private SharedPreferences saveSign;
	/**
	 * Cached login state, re-read from "isLogin" in showLoginMessage and at the start of every
	 * onClick, and set to false by logout.
	 */
	private boolean flag = false;
	/**
	 * Today's sign-in date from CommonUtil.getSignDate(), taken once in initUI and written to the
	 * "date" preference after a successful sign-in.
	 */
	private String date;
	private String code;
	private String today;
	protected String cat;
	private DBMyinfoUtil db;
	private String nickName = null;
	private String imagePath = null;
	private String body;
	/**
	 * Points-mall address; stays null until an account response with head 1 arrives in handler
	 * case 3.
	 */
	private String integralUrl;
	protected int uid;
	protected int hand;
	protected String device;
	/**
	 * Unread-message badge container, hidden when messages are opened or when nothing is unread.
	 */
	private  View messageCountLayout;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// initUI must run before the adapter, list view and preferences below are used, since it
		// creates them.
		View view = inflater.inflate(R.layout.myinfo_fragment, null);

		initUI(view);

		// Menu entries come from DataManager; their order fixes the positions handled in the click
		// switch below.
		list = DataManager.getMyInfoData();
		adapter.addDatas(list);
		listView.setAdapter(adapter);

		// Also called from onStart, so on first display the login check and its network requests
		// run twice.
		showLoginMessage();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					openActivity(ReadArticalActivity.class);
					break;
				case 1:
					// Only the collection screen (position 1) needs login; otherwise a toast is
					// shown and LoginActivity is opened.
					if (flag) {
						openActivity(MyCollectActivity.class);
						
					} else {
						Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
						Intent collectIntnet = new Intent(getActivity(),
								LoginActivity.class);
						startActivity(collectIntnet);
					}
					break;
				case 2:
					openActivity(NotificationActivity.class);
					break;
				case 3:
					openActivity(SquareActiveActivity.class);
					break;
				case 4:
					openActivity(SetMyInfoActivity.class);
					break;
				default:
					break;
				}

			}
		});

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Binds every view and opens the "myInfo" and "sign" preference files; showLoginMessage,
	 * onClick and the handler all rely on the fields set here.
	 */
	private void initUI(View view) {
		image_icon = (ImageView) view.findViewById(R.id.image_myinfo_picture);
		layout = (LinearLayout) view.findViewById(R.id.layout_myinfo_message);
		redPaper = (LinearLayout) view
				.findViewById(R.id.layout_myinfo_red_paper);
		integral = (LinearLayout) view.findViewById(R.id.layout_myinfo_integral);
		message = (LinearLayout) view
				.findViewById(R.id.layout_myinfo_leave_message);
		sign = (LinearLayout) view.findViewById(R.id.layout_myinfo_sign_in);
		userName = (TextView) view.findViewById(R.id.tv_myinfo_name);
		signed = (TextView) view.findViewById(R.id.tv_myinfo_signed);
		prompt = (TextView) view.findViewById(R.id.tv_myinfo_prompt);
		messageCount = (TextView) view
				.findViewById(R.id.tv_myinfo_message_count);
		redPaperCount = (TextView) view
				.findViewById(R.id.tv_myinfo_red_paper_count);
		integralCount = (TextView) view
				.findViewById(R.id.tv_myinfo_integral_count);
		messageCountLayout = view.findViewById(R.id.flayout_message_count);
		cancel = (Button) view.findViewById(R.id.btn_myinfo_cancel_login);
		login = (Button) view.findViewById(R.id.btn_myinfo_login);
		listView = (ListView) view.findViewById(R.id.lv_myinfo);
		db = new DBMyinfoUtil(getActivity());
		adapter = new PersonalInfoAdapter(getActivity());
		save = getActivity().getSharedPreferences("myInfo", Context.MODE_PRIVATE);
		edit = save.edit();
		saveSign = getActivity().getSharedPreferences("sign",
				Context.MODE_PRIVATE);
		editSign = saveSign.edit();
		date = CommonUtil.getSignDate();
		today = save.getString("date", "");
		redPaper.setOnClickListener(this);
		integral.setOnClickListener(this);
		// Sign-in, message and logout listeners are attached later in showMessage, and only when
		// logged in.
		login.setOnClickListener(this);
	}

	/**
	 * Switches the header between logged-in and logged-out layouts from the stored flag and, when
	 * logged in, starts loading account data and the avatar.
	 */
	private void showLoginMessage() {
		flag = save.getBoolean("isLogin", false);
		Log.d("logFlag1", "" + flag);
		if (flag) {
			login.setVisibility(View.GONE);
			userName.setVisibility(View.VISIBLE);
			getUserData();
			db.selectData();
			nickName = save.getString("userName", "");
			Log.d("nickName", "" + nickName);
			imagePath = save.getString("imageUrl", "");
			// The file is decoded once to test for existence and again to keep it; only the kept
			// bitmap is tracked for recycling.
			if (BitmapUtil.getDiskBitmap(ConstantSet.GET_SAVE_USER_ICON_URL) != null) {
				Log.d("BitmapUtil", "" + ConstantSet.GET_SAVE_USER_ICON_URL);
				bitmap = BitmapUtil
						.getDiskBitmap(ConstantSet.GET_SAVE_USER_ICON_URL);
				Bitmap round = BitmapUtil.toRoundBitmap(bitmap);
				image_icon.setImageBitmap(round);
			} else {
				image_icon.setImageResource(R.mipmap.user_icon);
			}
			userName.setText(nickName);
			userName.setClickable(false);
			// showMessage calls getUserData again, so a logged-in refresh sends two account
			// requests.
			showMessage();
		} else {
			login.setVisibility(View.VISIBLE);
			userName.setVisibility(View.GONE);
			image_icon.setImageResource(R.mipmap.user_icon);
		}
		// Set in both branches, because a tap on the avatar opens login or profile management
		// depending on flag.
		image_icon.setOnClickListener(this);
	}

	/**
	 * Reveals the account panel and logout button and attaches the listeners that need a logged-in
	 * user.
	 */
	private void showMessage() {
		cancel.setVisibility(View.VISIBLE);
		prompt.setVisibility(View.GONE);
		layout.setVisibility(View.VISIBLE);
		getUserData();
		// On Android, setting a click listener makes the view clickable again, which re-enables
		// sign-in after signIn disabled it.
		sign.setOnClickListener(this);
		message.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		recyleBitmap();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Re-reads login state each time the fragment becomes visible, so a login finished in
		// LoginActivity shows on return.
		showLoginMessage();
	}

	@Override
	public void onPause() {
		super.onPause();
		recyleBitmap();
	}

	/**
	 * Asks for confirmation before logout; the dialog only appears while flag is true, otherwise a
	 * toast says there is no session.
	 */
	private void isCnanel() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("确定要退出此账号？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				cancel.setVisibility(View.GONE);
				prompt.setVisibility(View.VISIBLE);
				layout.setVisibility(View.GONE);
				login.setVisibility(View.VISIBLE);
				userName.setVisibility(View.GONE);
				image_icon.setImageResource(R.mipmap.user_icon);
				integralCount.setText("00,00");
				redPaperCount.setText("00,00");

				String path = ConstantSet.GET_SAVE_USER_ICON_URL;

				File file = new File(path);

				// Deleting the cached avatar makes the next login fall back to the default icon
				// until a new file is saved.
				if (file.exists()) {
					file.delete();
				}

				// Blanks the session keys and sets isLogin false in one commit, so
				// showLoginMessage sees a logged-out state next time.
				flag = false;
				edit.putString("phone", "");
				edit.putString("date", "");
				edit.putString("isPay", "");
				edit.putBoolean("isLogin", false);
				edit.putString("unionid", "");
				edit.commit();

			}

		});

		builder.setNegativeButton("取消", null);
		if (flag) {
			builder.show();
		} else {
			Toast.makeText(getActivity(), "尚未登录，无法注销", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		recyleBitmap();
	}

	/**
	 * Checks isRecycled so repeated lifecycle calls do not recycle the same bitmap twice.
	 */
	private void recyleBitmap() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	@Override
	public void onClick(View v) {
		// Refreshes flag before dispatching, because login or logout may have happened in another
		// screen since the last check.
		flag = save.getBoolean("isLogin", false);
		switch (v.getId()) {
		case R.id.layout_myinfo_red_paper:
			if (flag) {
				Intent intent = new Intent(getActivity(),
						RedPaperActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.layout_myinfo_integral:
			if (flag) {
				Intent intent = new Intent(getActivity(),
						ShowOtherWebActivity.class);
				// integralUrl is null here if the account response has not arrived yet.
				Log.d("积分url", integralUrl + "测试");
				intent.putExtra("url", integralUrl);
				intent.putExtra("title", "积分商城");
				intent.putExtra("flag", 2);
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_myinfo_cancel_login:
			isCnanel();
			break;
		// The avatar opens LoginActivity when logged out, and ManagerMyInfoActivity with the
		// nickname when logged in.
		case R.id.image_myinfo_picture:
			if (!flag) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("longinReason", "myInfoLogin");
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(),
						ManagerMyInfoActivity.class);
				Log.d("logFlagname", nickName);
				intent.putExtra("userName", nickName);
				startActivity(intent);

			}
			break;
		case R.id.btn_myinfo_login:
			if (!flag) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("longinReason", "myInfoLogin");
				startActivity(intent);
			}
			break;

		case R.id.layout_myinfo_sign_in:
			signIn();
			break;

		case R.id.layout_myinfo_leave_message:
			Intent intent = new Intent(getActivity(),
					MessageLeaveActivity.class);
			startActivity(intent);
			// Hides the badge as soon as the message screen opens, without waiting for a new
			// count.
			messageCountLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Starts the sign-in request and disables the sign-in row so repeated taps do not send
	 * duplicate requests while it runs.
	 */
	private void signIn() {
		getSignMessage();
		sign.setClickable(false);
	}

	/**
	 * Builds the sign-in JSON from the stored user id and device code; the result comes back to
	 * the handler as message code 2.
	 */
	private void getSignMessage() {
		// A missing userId gives -1, which is still sent as uid.
		uid = getActivity().getSharedPreferences("myInfo", Context.MODE_PRIVATE)
				.getInt("userId", -1);
		device = getActivity()
				.getSharedPreferences("PhoneKey", Context.MODE_PRIVATE)
				.getString("code", "");
		Log.d("uid", "" + uid);
		// The cat check value is derived from the uid, e.g. uid 42 hashes the string "pti@42@pti"
		// with the algorithm name MD5.
		cat = CommonUtil.getHash3("pti@" + uid + "@pti", "MD5");
		Log.d("cat", cat);
		Log.d("url", "http://active.travelapp.example/interface/IntegralInterface/CreateIntegral");
		final JSONObject json = new JSONObject();
		try {
			json.put("icid", 5);
			json.put("uid", uid);
			json.put("device_id", Integer.valueOf(device));
			json.put("cat", cat);
			Log.d("json", json.toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}

		// The POST runs off the main thread; only the handler touches views with the result.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = HttpManager.submitPostData(
						"http://active.travelapp.example/interface/IntegralInterface/CreateIntegral", json, "utf-8");

				// A null result sends nothing, so no toast appears and the sign-in row stays
				// unclickable until showMessage runs again.
				if (result != null) {
					Log.d("result签到", result);
					Message mes = new Message();
					mes.obj = result;
					mes.what = 2;
					handler.sendMessage(mes);
				}
			}
		}).start();
	}

	/**
	 * Same request shape as sign-in but without icid; a parsed account response is posted to the
	 * handler as code 3.
	 */
	private void getUserData() {
		Log.d("用户信息", "获取用户信息");
		uid = getActivity().getSharedPreferences("myInfo", Context.MODE_PRIVATE)
				.getInt("userId", -1);
		device = getActivity()
				.getSharedPreferences("PhoneKey", Context.MODE_PRIVATE)
				.getString("code", "");
		Log.d("uid用户信息", "" + uid);
		cat = CommonUtil.getHash3("pti@" + uid + "@pti", "MD5");
		Log.d("cat用户信息", cat);
		Log.d("url用户信息", "http://active.travelapp.example/Interface/UserCenterInterface/PostUserAccount");
		final JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
			json.put("device_id", Integer.valueOf(device));
			json.put("cat", cat);
			Log.d("json", json.toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				String jsonStr = HttpManager.submitPostData(
						"http://active.travelapp.example/Interface/UserCenterInterface/PostUserAccount", json, "utf-8");

				if (jsonStr != null) {
					Log.d("获取用户信息", jsonStr + "");
					// Parsing happens on the worker thread, so the handler receives a ready
					// UserKeyInfo object rather than raw text.
					UserKeyInfo info = MyInfoParserJson.getUserData(jsonStr);
					if (info != null) {
						Log.d("获取用户信息", info.toString() + "测试");
						Message msg = new Message();
						msg.obj = info;
						msg.what = 3;
						handler.sendMessage(msg);
					}

				}
			}
		}).start();

	}

	/**
	 * Runs on the main thread and dispatches on msg.what: 1 for message counts, 2 for the sign-in
	 * result, 3 for account data.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Drops results that arrive after the fragment is detached, since every branch needs
			// getActivity() for toasts or preferences.
			if (getActivity() == null) {
				return;
			}
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				UserKeyInfo info = (UserKeyInfo) msg.obj;
				int hand = info.getHead();
				Log.d("hand", "" + hand + "获取用户的留言数量" + "hand");
				String code = info.getCode();
				Log.d("code", "" + code + "获取用户的留言数量" + "code");
				if (hand == 1) {
					ArrayList<MessageInfo> list = info.getList();
					SharedPreferences saveMessage = getActivity()
							.getSharedPreferences("message",
									Context.MODE_PRIVATE);
					// readCount is the number of messages recorded as read in the "message"
					// preferences; the badge shows the difference.
					int readCount = saveMessage.getInt("count", 0);
					int size = list.size();
					if (readCount == size) {
						messageCountLayout.setVisibility(View.GONE);
					}
					else if (size == 0) {
						messageCountLayout.setVisibility(View.GONE);
					}
					else if(size >readCount){
						// For example, 5 messages with 3 read gives a badge of 2; if readCount is
						// greater than size, the badge is left unchanged.
						int unreadCount = size-readCount;
						messageCount.setText(String.valueOf(unreadCount));
						messageCountLayout.setVisibility(View.VISIBLE);
					}
				}

				break;
			case 2:
				// 签到
				String result = msg.obj.toString();
				// A head of 1 means success; body holds the text shown to the user in both cases.
				UserKeyInfo signInfo = MyInfoParserJson.getCode(result);
				body = signInfo.getBody();
				String signCode = signInfo.getCode();
				Log.d("code", "" + signCode + "签到");
				int signHead = signInfo.getHead();
				Log.d("body", body);
				if (signHead == 1) {
					Toast toast = Toast.makeText(getActivity(), "签到成功，恭喜你"
							+ body, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// Reloads the account so the points total reflects the sign-in, then records
					// today's date.
					getUserData();
					edit.putString("date", date);
					edit.commit();

				} else {
					Toast.makeText(getActivity(), "" + body, Toast.LENGTH_SHORT)
							.show();
				}
				break;

			case 3:
				// 获取用户信息
				UserKeyInfo userKeyInfo = (UserKeyInfo) msg.obj;
				if (userKeyInfo != null) {
					int handUserInfo = userKeyInfo.getHead();
					String codeUserInfo = userKeyInfo.getCode();
					Log.d("handUserInfo", "" + handUserInfo + "是否获取个人信息");
					Log.d("codeUserInfo", codeUserInfo);
					// Only a head of 1 carries UserInfo; otherwise just the body text is logged.
					if (handUserInfo == 1) {
						UserInfo userInfo = userKeyInfo.getUserInfo();
						int messageCount = userInfo.getMessageCount();
						int integral = userInfo.getIntegral();
						String redPaper = userInfo.getMoney();
						String isPay = userInfo.getIsPay();
						String wx = userInfo.getWxOPenid();
						integralUrl = userInfo.getIntegralUrl();
						Log.d("是否已经设置支付密码", isPay + " ");
						Log.d("是否已经绑定微信", wx + " ");
						Log.d("积分的url", integralUrl + "");
						Log.d("信息数量", messageCount + " ");
						Log.d("积分值", integral + " ");
						Log.d("红包金额", redPaper + " ");
						// Stores the pay-password state and the WeChat id for other screens;
						// logout resets both to empty strings.
						edit.putString("isPay", isPay);
						edit.putString("unionid", wx);
						edit.commit();
						integralCount.setText(String.valueOf(integral));
						redPaperCount.setText(redPaper);
					} else {
						body = userKeyInfo.getBody();
						Log.d("bodyUserInfo", body);
					}
				}

				break;
			default:
				break;
			}
		}

	};
}
