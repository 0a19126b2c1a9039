/*
 * Shows a three-page swipe guide, reached only on the first launch. Each page holds a bundled
 * bitmap, and three indicator dots track the selected page. A start button appears once the last
 * page is reached and opens MainActivity with the "gps" extra set. On destroy the activity
 * recycles the page bitmaps and logs how long the guide stayed open.
 */
package com.sy.traveling.ui.FirstShow;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.traveling.MainActivity;
import com.sy.traveling.R;
import com.sy.traveling.tool.db.DBChannelUtil;
import com.sy.traveling.tool.util.BitmapUtil;

public class LeaderActivity extends Activity implements ViewPager.OnPageChangeListener,View.OnClickListener
{
    private ViewPager viewPager;
    private LayoutInflater inflater;
    private LeaderAdapter adapter;
    /**
     * One indicator dot per guide page; its index matches the order in which initAdapter adds the
     * three page views.
     */
    private ImageView[] image = new ImageView[3];
    private DBChannelUtil db;
    private TextView text;
    private SharedPreferences save;
    private SharedPreferences.Editor edit;
    Bitmap bit1;
    Bitmap bit2;
    Bitmap bit3;
    long time1;
    long time2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_leader);
        // Paired with time2 in onDestroy to log how long the guide stayed open.
        time1 = System.currentTimeMillis();
        Log.d("time", "time1"+time1);
        initUI();
        initAdapter();
    }

    private void initUI()
    {
        image[0] = (ImageView) findViewById(R.id.port1);
        image[1] = (ImageView) findViewById(R.id.port2);
        image[2] = (ImageView) findViewById(R.id.port3);
        image[0].setImageResource(R.mipmap.adware_style_selected);
        text = (TextView) findViewById(R.id.start_ty);
        // The start button stays hidden until onPageSelected reaches the last page.
        text.setVisibility(View.GONE);
        viewPager = (ViewPager) findViewById(R.id.lead_view);
        // With three pages, a limit of 2 keeps every page alive, so the bitmap-backed views are
        // never torn down while swiping.
        viewPager.setOffscreenPageLimit(2);
        inflater = LayoutInflater.from(this);
        adapter = new LeaderAdapter();
        viewPager.setOnPageChangeListener(this);
        text.setOnClickListener(this);
    }

    public void initAdapter()
    {
        View view1 = inflater.inflate(R.layout.viewpager_item, null);
        ImageView image1 = (ImageView) view1.findViewById(R.id.viewpage_image);
        // The bitmaps are kept in fields so that onDestroy can recycle them.
        bit1 = BitmapUtil.getBitmap(this,R.mipmap.leaderfirst);
        image1.setImageBitmap(bit1);
        adapter.addView(view1);

        View view2 = inflater.inflate(R.layout.viewpager_item, null);
        ImageView image2 = (ImageView) view2.findViewById(R.id.viewpage_image);
        bit2 = BitmapUtil.getBitmap(this,R.mipmap.leadersecond);
        image2.setImageBitmap(bit2);
        adapter.addView(view2);

        View view3 = inflater.inflate(R.layout.viewpager_item, null);
        ImageView image3 = (ImageView) view3.findViewById(R.id.viewpage_image);
        bit3 = BitmapUtil.getBitmap(this,R.mipmap.leaderthird);
        image3.setImageBitmap(bit3);
        adapter.addView(view3);
        // The adapter is set only after all three views are added, so the pager's first layout
        // already sees the full set.
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // All dots are reset before the selected one is marked, so exactly one dot shows as
        // selected.
        for(int i=0;i<image.length;i++){
            image[i].setImageResource(R.mipmap.adware_style_default);
        }
        image[position].setImageResource(R.mipmap.adware_style_selected);
        // Position 2 is the third and last page. The button is never hidden again, so it stays
        // visible if the user swipes back.
        if(position == 2){
            text.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.start_ty){
            Intent intent = new Intent(this,MainActivity.class);
            intent.putExtra("gps",true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        time2 = System.currentTimeMillis();
        Log.d("time", "time2"+time2);
        // isRecycled() guards against recycling a bitmap twice; the null checks cover bitmaps that
        // were never loaded.
        if(bit1 != null && !bit1.isRecycled()){
            bit1.recycle();
        }
        if(bit2 != null && !bit2.isRecycled()){
            bit2.recycle();
        }
        if(bit3 != null && !bit3.isRecycled()){
            bit3.recycle();
        }
        if(db != null){
            db.closeDb();
        }
        // For example, time1 = 1000 and time2 = 6500 log an elapsed time of 5500 ms.
        long time = time2-time1;
        Log.d("time", "time3"+time);
        System.gc();
    }
}
