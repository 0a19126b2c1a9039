/*
 * A custom title bar that inflates one layout holding several alternative header arrangements and
 * switches between them by changing which sections are visible. The constructor looks up every
 * child section and makes this view the click handler for the back area and the right-hand text.
 * The right icon, drop area and subscribe/check areas get that handler only when their setter,
 * shiftToSiteTop or isSued runs. onClick routes each tap by view id to one of six OnPressListener
 * fields filled by the matching setters. No method here makes a hidden title or right text visible
 * again, so the order of calls decides the final look.
 */
package com.sy.traveling.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sy.traveling.R;
import com.sy.traveling.tool.api.OnPressListener;
import com.sy.traveling.tool.util.CircleImageTransformation;
import com.sy.traveling.ui.search.SearchActivity;

/**
 * Extends LinearLayout so the inflated header becomes its direct child, and acts as the shared
 * click handler for every area it wires up.
 */
public class MyActionBarView extends LinearLayout implements View.OnClickListener{

    private Context context;
    private TextView title;
    private TextView textRight;
    private LinearLayout searchLayout;
    private LinearLayout layoutLeft;
    private LinearLayout layoutRigt;
    private LinearLayout contentChange;
    private LinearLayout content;
    private LinearLayout fragmentLayout;
    private LinearLayout drop;
    private LinearLayout topSubLayout;
    private RelativeLayout subLayout;
    private RelativeLayout checkLayout;
    private View searchView;
    private View subView;
    private ImageView siteLogo;
    private TextView siteTitle;
    private ImageView leftImage;
    private ImageView rightImage;
    private OnPressListener backListener;
    private OnPressListener rightIconListener;
    private OnPressListener textListener;
    private OnPressListener dropListener;
    private OnPressListener checkListener;
    private OnPressListener subListener;

    /**
     * Takes an AttributeSet so the bar can be declared in XML layouts, where the two-argument
     * constructor is the one the inflater calls.
     */
    public MyActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Passing this as the root attaches the inflated views to this bar; the findViewById calls
        // below depend on that.
        LayoutInflater.from(context).inflate(R.layout.include_menu_top, this);
        title = (TextView) findViewById(R.id.tv_menu_center);
        textRight = (TextView) findViewById(R.id.tv_top_right);
        leftImage = (ImageView) findViewById(R.id.image_left);
        rightImage = (ImageView) findViewById(R.id.image_action_right);
        layoutLeft = (LinearLayout) findViewById(R.id.layout_back);
        layoutRigt = (LinearLayout) findViewById(R.id.layout_right);
        contentChange = (LinearLayout) findViewById(R.id.layout_top_title_bar_change);
        content = (LinearLayout) findViewById(R.id.layout_top_title_bar_content);

        // Only these two areas are clickable from the start; the right icon, drop, subscribe and
        // check areas are registered later by their own setter or shift method.
        layoutLeft.setOnClickListener(this);
        textRight.setOnClickListener(this);

        fragmentLayout = (LinearLayout) findViewById(R.id.layout_fragment_title_top_bar);
        drop = (LinearLayout) findViewById(R.id.layout_drop);

        searchLayout = (LinearLayout) findViewById(R.id.layout_article_top_search);

        topSubLayout = (LinearLayout) findViewById(R.id.layout_article_sub_title_top_bar);
        siteLogo = (ImageView) findViewById(R.id.image_article_site_logo);
        siteTitle = (TextView) findViewById(R.id.tv_article_web_site_title);

        subLayout = (RelativeLayout) findViewById(R.id.relayout_sub_sign);
        checkLayout = (RelativeLayout) findViewById(R.id.relayout_check_sign);

    }

    @Override
    public void onClick(View v) {
        // Each case calls its listener directly, so the matching setter must have run before that
        // area can be tapped; ids not listed here are ignored.
        switch (v.getId()){
            case R.id.layout_back:
                backListener.onPress(v);
                break;
            case R.id.tv_top_right:
                textListener.onPress(v);
                break;
            case R.id.image_action_right:
                rightIconListener.onPress(v);
                break;
            case R.id.layout_drop:
                dropListener.onPress(v);
                break;
            case R.id.relayout_check_sign:
                checkListener.onPress(v);
                break;
            case R.id.relayout_sub_sign:
                subListener.onPress(v);
                break;
        }
    }

    public void setOnBackPressListener(OnPressListener listener){
        backListener = listener;
    }

    /**
     * Unlike the other setters, this one also registers the click handler on the right icon, so
     * the icon does nothing until it is called.
     */
    public void setOnRightIconPressListener(OnPressListener listener){
        rightIconListener = listener;
        rightImage.setOnClickListener(this);
    }

    public void setOnDropPressListener(OnPressListener listener){
        dropListener = listener;
    }

    public void setOnTextPressListener(OnPressListener listener){
        textListener = listener;
    }

    public void setOnSubPressListener(OnPressListener listener){
        subListener = listener;
    }

    public void setOnCheckPressListener(OnPressListener listener){
        checkListener = listener;
    }

    /**
     * Null hides the title with INVISIBLE, which keeps its space; a later non-null call sets the
     * text but leaves it hidden.
     */
    public void setTitle(String text){
        if(text != null){
            title.setText(text);
        }else{
            title.setVisibility(INVISIBLE);
        }
    }

    /**
     * -1 means no image: the left icon is hidden but keeps its space.
     */
    public void setImageLeft(int id){
        if(id!=-1){
            leftImage.setImageResource(id);
        }else{
            leftImage.setVisibility(INVISIBLE);
        }
    }

    public void setTextRight(String text){
        if(text != null){
            textRight.setText(text);
        }else{
            textRight.setVisibility(INVISIBLE);
        }
    }

    /**
     * Both branches remove the right text with GONE; only a real resource id makes the right icon
     * visible.
     */
    public void setIamgeRight(int id){
        if(id != -1){
            textRight.setVisibility(GONE);
            rightImage.setVisibility(VISIBLE);
            rightImage.setImageResource(id);
        }else{
            rightImage.setVisibility(INVISIBLE);
            textRight.setVisibility(GONE);
        }
    }

    /**
     * Applies the left icon, right text and title in one call using the same null and -1 rules as
     * the single setters.
     */
    public void setTitleBar(int id, String rightText, String titleText){
        if(id == -1){
            leftImage.setVisibility(INVISIBLE);
        }else{
            leftImage.setImageResource(id);
        }

        if(rightText == null){
            textRight.setVisibility(INVISIBLE);
        }else{
            textRight.setText(rightText);
        }

        if(titleText == null){
            title.setVisibility(INVISIBLE);
        }else{
            title.setText(titleText);
        }
    }

    /**
     * The icon variant always removes the right text; with a real id it only sets the image and
     * does not force the icon VISIBLE, so a previously hidden icon stays hidden.
     */
    public void setTitleBar(int id, String text, int iconRight){
        if(id == -1){
            leftImage.setVisibility(INVISIBLE);
        }else{
            leftImage.setImageResource(id);
        }

        if(iconRight != -1){
            rightImage.setImageResource(iconRight);
            textRight.setVisibility(GONE);
        }else{
            rightImage.setVisibility(INVISIBLE);
            textRight.setVisibility(GONE);
        }

        if(text == null){
            title.setVisibility(INVISIBLE);
        }else{
            title.setText(text);
        }
    }

    /**
     * The image is cropped to a circle and scaled with fit() into the site logo; a null url leaves
     * the current logo in place and only logs it.
     */
    public void setImageUrl(String url, Context context){
        Log.d("actionBarUrlTest", String.valueOf(url));
        if(url != null){
            Picasso.with(context).load(url).transform(new CircleImageTransformation()).fit().into(siteLogo);
        }
    }

    /**
     * A null title keeps the current site title text.
     */
    public void setSiteTitle(String title){
        Log.d("actionBartextTest", String.valueOf(title));
        if(title != null){
            siteTitle.setText(title);
        }
    }

    /**
     * Swaps the normal title row for the fragment header section.
     */
    public void shiftToFragmentTopUI(){
        content.setVisibility(GONE);
        fragmentLayout.setVisibility(VISIBLE);
    }

    /**
     * Same swap as shiftToFragmentTopUI, plus it shows the drop area and registers it so taps
     * reach dropListener.
     */
    public void shiftToSiteTop(){
        content.setVisibility(GONE);
        fragmentLayout.setVisibility(VISIBLE);
        drop.setVisibility(VISIBLE);
        drop.setOnClickListener(this);
    }

    /**
     * Reverses the fragment swap. Then it applies the back icon, an empty right text that stays
     * visible but blank, and a fixed title through setTitleBar.
     */
    public void shiftToSubFind(){
        content.setVisibility(VISIBLE);
        fragmentLayout.setVisibility(GONE);
        setTitleBar(R.drawable.btn_left_back_sc, "", "订阅发现");
    }

    /**
     * The search area uses its own anonymous listener instead of onClick, so tapping it starts
     * SearchActivity from the given context and never reaches a press listener.
     */
    public void shiftToArticalTopWithSearch(final Context context){
        title.setVisibility(GONE);
        textRight.setVisibility(GONE);
        searchLayout.setVisibility(VISIBLE);
        searchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, SearchActivity.class));
            }
        });
    }

    /**
     * Shows the site logo and title row and removes the whole right-hand area.
     */
    public void shiftToArticleTopWithSub(){
        Log.d("testShowLogoInfo", "start");
        title.setVisibility(GONE);
        textRight.setVisibility(GONE);
        topSubLayout.setVisibility(VISIBLE);
        layoutRigt.setVisibility(GONE);
    }

    /**
     * 0 shows the subscribe area and 1 shows the check area, each wired to onClick; isSued(1)
     * makes a tap on the check area call checkListener. Any other value changes nothing.
     */
    public void isSued(int result){
        Log.d("是否订阅布局测试", "resultstart");
        if(result == 0){
            subLayout.setVisibility(VISIBLE);
            checkLayout.setVisibility(GONE);
            subLayout.setOnClickListener(this);
        }
        else if(result == 1){
            subLayout.setVisibility(GONE);
            checkLayout.setVisibility(VISIBLE);
            checkLayout.setOnClickListener(this);
        }
    }

    /**
     * Uses GONE, so the surrounding sections can take the freed space.
     */
    public void cancelOther(){
        title.setVisibility(GONE);
        textRight.setVisibility(GONE);
    }
}
