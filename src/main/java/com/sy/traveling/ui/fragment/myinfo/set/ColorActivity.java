/*
 * Lets the user choose one of five skin colours and shows a preview image for the current choice.
 * onCreate paints both header layouts with the colour stored under "key_app_skin", falling back to
 * ColorManager.DEFAULT_COLOR. It then gets the skin colours from ColorManager and fills the five
 * swatches in index order. It marks the swatch whose colour equals the value from
 * MyApplication.mPreference and gives every swatch a listener holding its index. Tapping a swatch
 * moves the marker, swaps the preview and passes the index to ColorManager.setSkinColor. The back
 * icon closes the screen, and so does the top-right text after it repaints the headers.
 */
package com.sy.traveling.ui.fragment.myinfo.set;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.traveling.R;
import com.sy.traveling.tool.HPrefenceHelp;
import com.sy.traveling.tool.getcolor.ColorManager;
import com.sy.traveling.ui.common.MyApplication;

public class ColorActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * This array and layoutColorImage run in parallel, so index i in each refers to the same skin.
     * The colour array from getSkinColor is read with the same indexes and needs at least five
     * entries.
     */
    private final int[] layoutColor = new int[]{R.id.skin_01, R.id.skin_02, R.id.skin_03,
            R.id.skin_04, R.id.skin_05};
    private final int[] layoutColorImage=new int[]{R.mipmap.mineshowimage_1,R.mipmap.mineshowimage_2,R.mipmap.mineshowimage_3,R.mipmap.mineshowimage_4,
    R.mipmap.mineshowimage_5};
    private ImageView imageView,show;
    private LinearLayout layout,layouts;
    private TextView textView;
    private SharedPreferences mPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color);
        initialUI();
        mPreferences = getSharedPreferences("motive_preference", Context.MODE_PRIVATE);
        layout.setBackgroundColor(mPreferences.getInt("key_app_skin", ColorManager.DEFAULT_COLOR));
        layouts.setBackgroundColor(mPreferences.getInt("key_app_skin", ColorManager.DEFAULT_COLOR));

        // This flag lets the window draw without screen-edge limits. The header is then pushed
        // down by the top margin that HPrefenceHelp.marginTopLength returns.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) layouts.getLayoutParams();
        param.setMargins(0, HPrefenceHelp.marginTopLength(getBaseContext()), 0, 0);
        int[] colorArr = ColorManager.getInstance(getBaseContext()).getSkinColor(this);
        for (int i = 0; i < layoutColor.length; i++) {
            View view = findViewById(layoutColor[i]);
            View color = view.findViewById(R.id.motive_item_color);
            View selected = view.findViewById(R.id.motive_item_selected);
            color.setBackgroundColor(colorArr[i]);
            // Only an exact int match selects a swatch. If the stored value is colorArr[2], the
            // third swatch shows its marker and the preview becomes mineshowimage_3. If no colour
            // matches, no marker is shown and the preview keeps its layout image.
            if (colorArr[i] == MyApplication.mPreference.getSkinColorValue()) {
                selected.setVisibility(View.VISIBLE);
                show.setImageResource(layoutColorImage[i]);
            }
            // Each listener is created with the loop index, so a later tap knows which swatch it
            // came from.
            color.setOnClickListener(new OnSkinColorClickListener(i));
        }

    }

    public void initialUI() {
        layouts = (LinearLayout) findViewById(R.id.color_tops);
        layout = (LinearLayout) findViewById(R.id.color_top);
        imageView = (ImageView) findViewById(R.id.image_left_color);
        textView = (TextView) findViewById(R.id.tv_top_right);
        show= (ImageView) findViewById(R.id.show_color);
        imageView.setOnClickListener(this);
        textView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_left_color:
                finish();
                break;
            case R.id.tv_top_right:
                // The preference is read again here and the headers are repainted with the stored
                // colour before the activity finishes.
                mPreferences = getSharedPreferences("motive_preference", Context.MODE_PRIVATE);
                layout.setBackgroundColor(mPreferences.getInt("key_app_skin", ColorManager.DEFAULT_COLOR));
                layouts.setBackgroundColor(mPreferences.getInt("key_app_skin", ColorManager.DEFAULT_COLOR));
                finish();
                break;
        }

    }

    class OnSkinColorClickListener implements View.OnClickListener {

        private int position;

        /**
         * position indexes layoutColor, layoutColorImage and the colours that ColorManager keeps.
         */
        public OnSkinColorClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Every swatch's marker is set on each tap, so only the tapped one stays visible. For
            // example, position 3 leaves the fourth swatch VISIBLE and the other four GONE.
            for (int i = 0; i < layoutColor.length; i++) {
                View view = findViewById(layoutColor[i]);
                View selected = view.findViewById(R.id.motive_item_selected);
                show.setImageResource(layoutColorImage[position]);
                selected.setVisibility(i == position ? View.VISIBLE : View.GONE);
                ColorManager.getInstance(getBaseContext()).setSkinColor(ColorActivity.this, position);
            }
        }


    }
}
