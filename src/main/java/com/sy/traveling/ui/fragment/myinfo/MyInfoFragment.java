package com.sy.traveling.ui.fragment.myinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sy.traveling.R;
import com.sy.traveling.bean.MessageInfo;
import com.sy.traveling.bean.UserCodeBean;
import com.sy.traveling.bean.UserInfo;
import com.sy.traveling.bean.UserKeyInfo;
import com.sy.traveling.http.HttpManager;
import com.sy.traveling.tool.HPrefenceHelp;
import com.sy.traveling.tool.parserjson.MyInfoParserJson;
import com.sy.traveling.tool.parserjson.ParserJson;
import com.sy.traveling.tool.util.BitmapUtil;
import com.sy.traveling.tool.util.CommonUtil;
import com.sy.traveling.tool.util.ConstantSet;
import com.sy.traveling.ui.ShowOtherWebActivity;
import com.sy.traveling.ui.common.BaseFragment;
import com.sy.traveling.ui.fragment.myinfo.collect.MyCollectActivity;
import com.sy.traveling.ui.fragment.myinfo.messageleave.MessageLeaveActivity;
import com.sy.traveling.ui.fragment.myinfo.notification.NotificationActivity;
import com.sy.traveling.ui.fragment.myinfo.readartical.ReadArticalActivity;
import com.sy.traveling.ui.fragment.myinfo.redpaper.RedPaperActivity;
import com.sy.traveling.ui.fragment.myinfo.set.SetMyInfoActivity;
import com.sy.traveling.ui.fragment.myinfo.square.SquareActiveActivity;
import com.sy.traveling.ui.login.LoginActivity;
import com.sy.traveling.ui.login.ManagerMyInfoActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息界面分类页面
 */
public class MyInfoFragment extends BaseFragment implements View.OnClickListener {
    private ImageView image_icon;
    private TextView userName, prompt, signed, messageCount, redPaperCount, integralCount;
    private Button cancel, login;
    private LinearLayout layout, redPaper, integral, message, sign, read, collect, notification, square, set;
    private SharedPreferences spAuto, PhoneKey;
    private String nickName = null;
    Bitmap bitmap = null;
    private boolean flag = false;
    private SharedPreferences.Editor edit;
    protected int uid;
    protected String cat;
    private View view;
    protected int head;
    private String date;
    private View messageCountLayout;
    private String integralUrl;
    private TextView layout_top;

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 页面已离开时不再处理回来的结果
            if (getActivity() == null) {
                return;
            }
            Gson gson = new Gson();
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 获取用户留言数量
                    UserKeyInfo mUserInfoCount = (UserKeyInfo) msg.obj;
                    int head = mUserInfoCount.getHead();
                    Log.d("hand", head + "获取用户的留言数量hand");
                    String code = mUserInfoCount.getCode();
                    Log.d("code", code + "获取用户的留言数量code");
                    // The badge shows how many more messages the server returned than the count
                    // stored under "count" in the "message" preferences. For example, local 3 and
                    // server 5 shows 2.
                    if (head == 1) {
                        ArrayList<MessageInfo> list = mUserInfoCount.getList();
                        SharedPreferences preferences = getActivity().getSharedPreferences("message", Context.MODE_PRIVATE);
                        int localCount = preferences.getInt("count", 0);
                        int netCount = list.size();
                        if (localCount == netCount) {
                            messageCountLayout.setVisibility(View.GONE);
                        } else {
                            // When the server list is shorter than the stored count but not empty,
                            // neither branch runs and the badge keeps its current visibility.
                            if (netCount == 0) {
                                messageCountLayout.setVisibility(View.GONE);
                            } else if (netCount > localCount) {
                                int count = netCount - localCount;
                                messageCount.setText(String.valueOf(count));
                                messageCountLayout.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                    break;
                case 2:
                    // 设置签到按钮提示信息
                    UserCodeBean keyInfo = gson.fromJson(msg.obj.toString(), UserCodeBean.class);
                    Log.d("code", keyInfo.getCode() + "签到");
                    int signHead = keyInfo.getHead();
                    Log.d("body", keyInfo.getBody());
                    if (signHead == 1) {
                        Toast.makeText(getActivity(), "签到成功，恭喜你" + keyInfo.getBody(),
                                Toast.LENGTH_SHORT).show();
                        // A successful sign-in refreshes the points total and records today's
                        // date, taken once in onCreateView, under "date" in "myInfo".
                        getUserData();
                        edit.putString("date", date);
                        edit.commit();

                    } else {
                        Toast.makeText(getActivity(), "" + keyInfo.getBody(),
                                Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 3:
                    // 获取用户信息
                    UserKeyInfo userKeyInfo = (UserKeyInfo) msg.obj;
                    if (userKeyInfo != null) {
                        int headInfo = userKeyInfo.getHead();
                        String codeInfo = userKeyInfo.getCode();
                        Log.d("handUserInfo", headInfo + "是否获取个人信息");
                        Log.d("codeUserInfo", codeInfo);
                        if (headInfo == 1) {
                            UserInfo userInfo = userKeyInfo.getUserInfo();
                            int messageCount = userInfo.getMessageCount();
                            int integral = userInfo.getIntegral();
                            String redPaper = userInfo.getMoney();
                            String isPay = userInfo.getIsPay();
                            String wxOPenid = userInfo.getWxOPenid();
                            integralUrl = userInfo.getIntegralUrl();

                            Log.d("是否已经设置支付密码", isPay + " ");
                            Log.d("是否已经绑定微信", wxOPenid + " ");
                            Log.d("积分的url", integralUrl + "");
                            Log.d("信息数量", messageCount + " ");
                            Log.d("积分值", integral + " ");
                            Log.d("红包金额", redPaper + " ");
                            // These values live in "myInfo", so isLoginFalse clears them along
                            // with the login state.
                            edit.putString("isPay", isPay);
                            edit.putString("unionid", wxOPenid);
                            edit.commit();
                            integralCount.setText(String.valueOf(integral));
                            redPaperCount.setText(redPaper);
                        } else {
                            Log.d("bodyUserInfo", userKeyInfo.getBody());
                        }
                    }
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The preferences, editor and sign date are refreshed on every call, even when the cached
        // view is reused.
        date = CommonUtil.getSignDate();
        spAuto = getActivity().getSharedPreferences("myInfo", Context.MODE_PRIVATE);
        PhoneKey = getActivity().getSharedPreferences("PhoneKey", Context.MODE_PRIVATE);
        edit = spAuto.edit();
        // The view is kept across onCreateView calls. Inflation, listener setup, the message-count
        // request and the top-margin adjustment happen only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_myinfo, container, false);
            initiaiUI(view);
            getMessageCount();
            // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations. The margin
            // set below on layout_top offsets the content by HPrefenceHelp.marginTopLength.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) layout_top.getLayoutParams();

            param.setMargins(0, HPrefenceHelp.marginTopLength(getContext()), 0, 0);
            layout_top.setLayoutParams(param);
        }


        return view;
    }

    /**
     * 判断是否退出账号
     */
    private void isCnanel() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("警告");
        builder.setMessage("是否确认要退出此账号？");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isLoginFalse();
                    }
                }).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // AlertDialog.getButton returns null until the dialog has been created, so the colours are
        // set after show().
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.ch_dialog_color));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.ch_dialog_color));
    }


    // 根据用户的登录状态，显示对应的信息，改变界面样式
    private void showLoginMessage() {
        flag = spAuto.getBoolean("isLogin", false);

        if (spAuto.getBoolean("isLogin", false)) {
            login.setVisibility(View.GONE);
            userName.setVisibility(View.VISIBLE);
            getUserData();
            nickName = spAuto.getString("userName", "");

            // 如果本地存储图片存在
            if (BitmapUtil.getDiskBitmap(ConstantSet.GET_SAVE_USER_ICON_URL) != null) {
                Log.d("BitmapUtil", ConstantSet.GET_SAVE_USER_ICON_URL + "");
                bitmap = BitmapUtil.getDiskBitmap(ConstantSet.GET_SAVE_USER_ICON_URL);
                Bitmap round = BitmapUtil.toRoundBitmap(bitmap);
                image_icon.setImageBitmap(round);
            } else {
                image_icon.setImageResource(R.mipmap.user_icon);
            }

            userName.setText(nickName);
            userName.setClickable(false);
            showMessage();
        } else {

            // A logged-out start also deletes the saved icon file and clears all "myInfo"
            // preferences.
            isLoginFalse();
        }
        image_icon.setOnClickListener(this);

    }

    /**
     * 更改显示的信息，改变界面样式（未登录）
     */
    public void isLoginFalse() {
        cancel.setVisibility(View.INVISIBLE);
        prompt.setVisibility(View.VISIBLE);
        layout.setVisibility(View.GONE);
        login.setVisibility(View.VISIBLE);
        userName.setVisibility(View.GONE);
        image_icon.setImageResource(R.mipmap.user_icon);
        // These are placeholder texts. Real values arrive only through case 3 of the handler.
        integralCount.setText("00,00");
        redPaperCount.setText("00,00");
        String path = ConstantSet.GET_SAVE_USER_ICON_URL;
        File file = new File(path);
        //如果存在删除原先的头像文件

        if (file.exists()) {
            // The cached icon is removed so a later login does not show the previous user's
            // picture.
            file.delete();
        }
        // This clears every key in "myInfo": isLogin, userId, date, isPay and unionid. commit()
        // writes synchronously.
        edit.clear();
        edit.commit();

    }

    /**
     * 初始化界面控件
     */
    public void initiaiUI(View view) {
        image_icon = (ImageView) view.findViewById(R.id.image_myinfo_picture);
        userName = (TextView) view.findViewById(R.id.tv_myinfo_name);
        prompt = (TextView) view.findViewById(R.id.tv_myinfo_prompt);
        signed = (TextView) view.findViewById(R.id.tv_myinfo_signed);
        messageCount = (TextView) view.findViewById(R.id.tv_myinfo_message_count);
        redPaperCount = (TextView) view.findViewById(R.id.tv_myinfo_red_paper_count);
        integralCount = (TextView) view.findViewById(R.id.tv_myinfo_integral_count);
        cancel = (Button) view.findViewById(R.id.btn_myinfo_cancel_login);
        login = (Button) view.findViewById(R.id.btn_myinfo_login);
        layout = (LinearLayout) view.findViewById(R.id.layout_myinfo_message);
        layout_top = (TextView) view.findViewById(R.id.margin_top);
        messageCountLayout = view.findViewById(R.id.flayout_message_count);
        redPaper = (LinearLayout) view.findViewById(R.id.layout_myinfo_red_paper);
        integral = (LinearLayout) view.findViewById(R.id.layout_myinfo_integral);
        message = (LinearLayout) view.findViewById(R.id.layout_myinfo_leave_message);
        sign = (LinearLayout) view.findViewById(R.id.layout_myinfo_sign_in);
        read = (LinearLayout) view.findViewById(R.id.myinfo_read);
        collect = (LinearLayout) view.findViewById(R.id.myinfo_collect);
        notification = (LinearLayout) view.findViewById(R.id.myinfo_notification);
        square = (LinearLayout) view.findViewById(R.id.myinfo_square);
        set = (LinearLayout) view.findViewById(R.id.myinfo_set);
        cancel.setOnClickListener(this);
        login.setOnClickListener(this);
        image_icon.setOnClickListener(this);
        read.setOnClickListener(this);
        collect.setOnClickListener(this);
        notification.setOnClickListener(this);
        square.setOnClickListener(this);
        set.setOnClickListener(this);
        message.setOnClickListener(this);
        sign.setOnClickListener(this);
        integral.setOnClickListener(this);
        redPaper.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The login state is re-read on each click, so a login or logout in another screen takes
        // effect without a restart.
        flag = spAuto.getBoolean("isLogin", false);
        switch (v.getId()) {
            case R.id.layout_myinfo_red_paper:
                if (flag) {
                    openActivity(RedPaperActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.layout_myinfo_integral:
                if (flag) {
                    Intent intent = new Intent(getActivity(), ShowOtherWebActivity.class);
                    Log.d("积分url", integralUrl + "测试");
                    // integralUrl stays null until a user-data response has been handled in case
                    // 3.
                    intent.putExtra("url", integralUrl);
                    intent.putExtra("title", "积分商城");
                    intent.putExtra("flag", 2);
                    startActivity(intent);

                } else {
                    openActivity(LoginActivity.class);
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.myinfo_read:
                openActivity(ReadArticalActivity.class);
                break;
            case R.id.myinfo_collect:
                if (flag) {
                    openActivity(MyCollectActivity.class);
                } else {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                    openActivity(LoginActivity.class);
                }

                break;
            case R.id.myinfo_notification:
                openActivity(NotificationActivity.class);
                break;
            case R.id.myinfo_square:
                openActivity(SquareActiveActivity.class);
                break;
            case R.id.myinfo_set:
                openActivity(SetMyInfoActivity.class);
                break;
            case R.id.btn_myinfo_cancel_login:

                isCnanel();
                break;
            case R.id.image_myinfo_picture:
                if (!flag) {
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(getActivity(), ManagerMyInfoActivity.class);
                    startActivity(i);
                }


                break;
            case R.id.btn_myinfo_login:
                if (!flag) {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                }

                break;
            case R.id.layout_myinfo_sign_in:
                signIn();
                break;
            case R.id.layout_myinfo_leave_message:
                Intent intent = new Intent(getActivity(), MessageLeaveActivity.class);
                startActivity(intent);
                // The badge is hidden on open. The next count response shows it again unless the
                // stored "count" has been updated.
                messageCountLayout.setVisibility(View.GONE);

                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The isRecycled check in recyleBitmap makes repeated calls from onPause, onDestroyView
        // and onDestroy harmless. onStart loads the bitmap again.
        recyleBitmap();
    }

    @Override
    public void onStart() {
        super.onStart();
        showLoginMessage();
    }


    @Override
    public void onPause() {
        super.onPause();
        recyleBitmap();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recyleBitmap();
    }

    // 登录显示信息
    private void showMessage() {
        cancel.setVisibility(View.VISIBLE);
        prompt.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
        getUserData();
        sign.setOnClickListener(this);
        message.setOnClickListener(this);
        cancel.setOnClickListener(this);

    }

    // bitmap被回收
    private void recyleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    // 签到请求
    private void signIn() {

        getSignMessage();
        // Signing in stays disabled after a request. showMessage calls setOnClickListener, which
        // makes the view clickable again, on the next onStart while logged in.
        sign.setClickable(false);
    }

    // 签到请求数据
    private void getSignMessage() {
        SharedPreferences preferences = getActivity().getSharedPreferences("myInfo", Context.MODE_PRIVATE);
        // uid is -1 when no user id has been stored.
        uid = preferences.getInt("userId", -1);
        // The request token is the MD5 hash of the uid wrapped in "pti@" and "@pti". For uid 42,
        // the hashed text is "pti@42@pti".
        cat = CommonUtil.getHash3("pti@" + uid + "@pti", "MD5");
        final JSONObject json = new JSONObject();
        try {
            json.put("icid", 5);
            json.put("uid", uid);
            // The stored PhoneKey "code" must be a decimal integer string. Otherwise
            // Integer.valueOf throws NumberFormatException, which the JSONException catch does not
            // handle.
            json.put("device_id", Integer.valueOf(PhoneKey.getString("code", "")));
            json.put("cat", cat);
            Log.d("json", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The network call runs off the main thread. The Handler was created with the fragment on
        // the main thread, so handleMessage runs there.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String result = HttpManager.submitPostData("http://active.app.example/interface/IntegralInterface/CreateIntegral", json,
                        "utf-8");
                // A null or empty response posts nothing, so signing in stays disabled until the
                // next onStart.
                if ((result != null) && !"".equals(result)) {
                    Log.d("result签到", result);
                    Message mes = new Message();
                    mes.obj = result;
                    mes.what = 2;
                    handler.sendMessage(mes);

                }

            }
        }).start();

    }


    // 获取用户留言数量（交给handler的case 1）
    private void getMessageCount() {
        // Only the first page is requested, so the count compared in case 1 is the size of that
        // page. uid is -1 when logged out.
        final String url = "http://active.travelapp.example/interface/MessageInterface/Message?uid="
                + spAuto.getInt("userId", -1) + "&page=1";
        new Thread(new Runnable() {

            @Override
            public void run() {
                String jsonStr = HttpManager.getUrlContent(url);
                // A null body or a failed parse posts nothing and leaves the badge unchanged.
                UserKeyInfo info = jsonStr == null ? null : ParserJson.getMessage(jsonStr);
                if (info != null) {
                    handler.sendMessage(handler.obtainMessage(1, info));
                }
            }
        }).start();
    }

    // 获取用户信息请求数据
    private void getUserData() {
        cat = CommonUtil.getHash3("pti@" + uid + "@pti", "MD5");
        Log.d("用户信息", "获取用户信息");
        SharedPreferences preferences = getActivity().getSharedPreferences("myInfo", Context.MODE_PRIVATE);
        // uid is re-read from preferences on every call, so a user id saved after login is picked
        // up.
        uid = preferences.getInt("userId", -1);
        Log.d("uid用户信息", uid + "");

        cat = CommonUtil.getHash3("pti@" + uid + "@pti", "MD5");
        Log.d("cat用户信息", cat);
        Log.d("url用户信息", "http://active.app.example/Interface/UserCenterInterface/PostUserAccount");
        final JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("device_id", Integer.valueOf(PhoneKey.getString("code", "")));
            json.put("cat", cat);
            Log.d("json", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                String jsonStr = HttpManager.submitPostData("http://active.app.example/Interface/UserCenterInterface/PostUserAccount",
                        json, "utf-8");
                // A null response is ignored, and the points and red-paper values keep their
                // previous text.
                if (jsonStr != null) {
                    Log.d("获取用户信息", jsonStr + "");

                    UserKeyInfo userKeyInfo = MyInfoParserJson.getUserData(jsonStr);
                    // 有用户数据
                    if (userKeyInfo != null) {
                        Log.d("获取用户信息", userKeyInfo.toString() + "测试");

                        Message mes = new Message();
                        mes.obj = userKeyInfo;
                        mes.what = 3;
                        handler.sendMessage(mes);

                    }

                }

            }
        }).start();

    }

}
