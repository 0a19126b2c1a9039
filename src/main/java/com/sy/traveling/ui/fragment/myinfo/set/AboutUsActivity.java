/*
 * Shows the installed app version and opens one of three web pages, each with its own title, when
 * the matching row is tapped. onCreate sets the layout and action bar, then initialUI finds the
 * views, registers this activity as the click listener of the three rows and writes the version
 * name into the label. onClick picks the page address and title from the tapped row's id and
 * starts ShowOtherWebActivity with them as extras.
 */
package com.sy.traveling.ui.fragment.myinfo.set;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.traveling.R;
import com.sy.traveling.ui.ShowOtherWebActivity;
import com.sy.traveling.ui.common.BaseActivity;

public class AboutUsActivity extends BaseActivity implements
        View.OnClickListener {


    private LinearLayout about;
    private LinearLayout user;
    private LinearLayout tel;
    private String versionName;
    TextView version;
    String title;

    /**
     * url and title are filled by onClick just before the Intent is built. For an id outside the
     * three cases they keep their previous values, which start as null.
     */
    private String url=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setActionBar("","关于凤凰旅讯");
        initialUI();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.about_about:
                url="https://m.travel-app.example/mobile/about.html";
                title="关于凤凰旅讯";
                break;
            case R.id.about_user:
                url="https://m.travel-app.example/mobile/rules.html";
                title="安装使用协议";
                break;
            case R.id.about_tel:
                url="https://m.travel-app.example/mobile/about-new.html";
                title="合作联系";
                break;
        }
        // The switch has to run first so that the extras carry the row that was just tapped. flag
        // is always sent as 1, whichever row was tapped.
        Intent intent=new Intent(AboutUsActivity.this, ShowOtherWebActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        intent.putExtra("flag",1);
        startActivity(intent);


    }

    /**
     * The click listeners are registered here, so the rows do nothing until onCreate has called
     * this after setContentView.
     */
    public void initialUI() {
        version = (TextView) findViewById(R.id.tv_vesion);
        about = (LinearLayout) findViewById(R.id.about_about);
        user= (LinearLayout) findViewById(R.id.about_user);
        tel= (LinearLayout) findViewById(R.id.about_tel);
        about.setOnClickListener(this);
        user.setOnClickListener(this);
        tel.setOnClickListener(this);
        // The version is looked up under the fixed package name, not this activity's own package.
        // When that name is not installed, NameNotFoundException is thrown.
        try {
            PackageInfo pInfo = AboutUsActivity.this.getPackageManager()
                    .getPackageInfo("com.sy.traveling", 0);
            versionName = pInfo.versionName;
            version.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // In the catch branch versionName was never assigned, so the label shows the text
            // "null".
            version.setText(String.valueOf(versionName));
        }
    }
}
