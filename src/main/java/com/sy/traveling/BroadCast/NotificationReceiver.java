/*
 * Handles push broadcasts from JPushInterface, choosing a path by the intent's action. When a
 * notification is opened, its extras are parsed into an ArticalListShowInfo and
 * ShowArticalWebActivity is started with it. When one is received, the parsed info is inserted
 * through DBJpushUtil, and then every stored row is read back and logged. For a registration ID,
 * the ID is only logged. The two notification paths both use getJpushData and stamp the item with
 * the time from CommonUtil.getNotificationTime.
 */
package com.sy.traveling.BroadCast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.sy.traveling.bean.ArticalListShowInfo;
import com.sy.traveling.tool.db.DBJpushUtil;
import com.sy.traveling.tool.util.CommonUtil;
import com.sy.traveling.ui.ShowArticalWebActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收推送消息的类
 */
public class NotificationReceiver extends BroadcastReceiver {
    DBJpushUtil db = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new database helper is created on every broadcast, whatever the action.
        db = new DBJpushUtil(context);
        Bundle bundle = intent.getExtras();//得到发送过来的extra数据
        Log.d("Jpush:", "success");
        // A missing title, alert or extras is logged as "null"; without extras there is no article.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.e("用户点击了通知,通知的标题为:", "" + bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
            String time = CommonUtil.getNotificationTime();
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.d("extras", "" + extras);
            // getJpushData returns null only when there are no extras.
            ArticalListShowInfo info = getJpushData(time, extras);
            if (info != null) {
                //将Intent 的flag 设置为FLAG_ACTIVITY_NEW_TASK，否则在activity外调用startactivity将会崩溃。
                Intent intentWebView = new Intent(context, ShowArticalWebActivity.class);
                intentWebView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentWebView.putExtra("info", info);
                // notiFlag tells the opened activity that it was started from a notification.
                intentWebView.putExtra("notiFlag", true);
                context.startActivity(intentWebView);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d("用户收到了通知,通知的标题为:", "" + bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
            String time = CommonUtil.getNotificationTime();
            Log.d("time:", time);
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            Log.d("title:", "" + title);
            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
            Log.d("text:", "" + content);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.d("extras", "" + extras);
            ArticalListShowInfo info = getJpushData(time, extras);
            if (info != null) {
                // Inserting and then selecting lets the log show the whole stored list, including
                // the new row.
                db.insertData(info);
                ArrayList<ArticalListShowInfo> list = db.selectData();
                for (int i = 0; i < list.size(); i++) {
                    ArticalListShowInfo info1 = list.get(i);
                    Log.d("info1.getTitle()", "" + info1.getTitle());
                    Log.d("info1.getApp_image()", "" + info1.getApp_image());
                    Log.d("info1.getUpdate_time()", "" + info1.getUpdate_time());
                    Log.d(" info1.getLinkUrl()", "" + info1.getLinkUrl());
                    Log.d("info1.getArticalId()", "" + info1.getArticalId());
                    Log.d("info1.getChannelId()", "" + info1.getChannelId());
                    Log.d("info1.getCategoryId()", "" + info1.getCategoryId());
                }
                Log.d("list:", "" + list);
                Log.d("Notification", "NotificationEnd");

            }
        } else if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String registerId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d("registerId", "" + registerId);
        }

    }

    /*接收消息 解析json 封装info对象*/
    private ArticalListShowInfo getJpushData(String time, String jsonData) {
        if (jsonData == null) {    // 没有附加数据
            return null;
        }
        ArticalListShowInfo info = new ArticalListShowInfo();
        // On a JSONException the object is still returned, filled only up to the failing field;
        // for example, if category is missing, url, imageUrl and title are set, but the ids, the
        // source, the site and the time are not.
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String str = jsonObject.getString("param");
            JSONObject object = new JSONObject(str);
            Log.d("解析extral", object.toString());
            info.setLinkUrl(object.getString("url"));
            info.setApp_image(object.getString("imageUrl"));
            info.setTitle(object.getString("title"));
            info.setCategoryId(object.getInt("category"));
            info.setArticalId(object.getInt("articleId"));
            info.setChannelId(object.getInt("pushID"));
            info.setSourceUrl(object.getString("Groupids_View"));
            info.setSiteId(object.getInt("site_id"));
            // The time is set last, so it is absent whenever any earlier field fails to parse.
            info.setUpdate_time(time);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return info;
    }

}
