/*
 * Shows one site row with its logo, title and summary, and lets the user subscribe to that site.
 * bindData fills the views, reads the stored user id and device code, then calls getSubscribe.
 * getSubscribe asks the server on a background thread whether the site is already subscribed, and
 * on the UI thread switches between the default and selected layouts. A click on the default
 * layout runs asyncSubscribe, which sends the subscribe request the same way. The views are
 * inflated and bound only in the one-argument constructor.
 */
package com.sy.traveling.ui.fragment.site;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.sy.traveling.R;
import com.sy.traveling.bean.SiteInfo;
import com.sy.traveling.http.HttpManager;
import com.sy.traveling.tool.db.DBSubscribedSiteUtil;
import com.sy.traveling.tool.parserjson.MyInfoParserJson;

public class SiteTypeItemView extends FrameLayout{

    private SiteInfo siteInfo;
    /**
     * -1 when no user id is stored under myInfo; requests then identify the caller by device code
     * alone.
     */
    private int userId;
    private String codeId;
    /**
     * Site id copied from the bound SiteInfo and sent as site_id.
     */
    private int sideId;
    /**
     * Subscribe request address; it is built on the UI thread and read by the worker thread
     * started right after.
     */
    private String url = null;
    private DBSubscribedSiteUtil dbSubscribedSiteUtil;
    /**
     * Address of the latest status query; getSubscribe's UI callback compares it with the address
     * it started with, so replies for an earlier binding are dropped.
     */
    private String subscriedUrl;

    @BindView(R.id.image_site_type_icon)
    ImageView imageSiteTypeIcon;
    @BindView(R.id.tv_site_type_title)
    TextView tvSiteTypeTitle;
    @BindView(R.id.tv_site_type_describe)
    TextView tvSiteTypeDescribe;
    @BindView(R.id.relayout_site_subscribe_default)
    RelativeLayout relayoutSiteSubscribeDefault;
    @BindView(R.id.relayout_site_subscribe_select)
    RelativeLayout relayoutSiteSubscribeSelect;

    public SiteTypeItemView(Context context) {
        super(context);
        initView();
    }

    public SiteTypeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SiteTypeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * attachToRoot true adds the item layout under this FrameLayout, so ButterKnife.bind(this) can
     * then find the annotated views inside it.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_site_type, this, true);
        ButterKnife.bind( this);
    }

    public void bindData(SiteInfo siteInfo) {
        this.siteInfo = siteInfo;
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888; pre_logo is shown while
        // loading and also when the load fails.
        Picasso.with(getContext())
                .load(siteInfo.getSiteLogo())
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.pre_logo)
                .error(R.mipmap.pre_logo)
                .into(imageSiteTypeIcon);
        tvSiteTypeTitle.setText(siteInfo.getTitle());
        tvSiteTypeDescribe.setText(siteInfo.getSummary());
        // Missing keys fall back to -1 for the user and an empty device code.
        SharedPreferences spUser=getContext().getSharedPreferences("myInfo",Context.MODE_PRIVATE);
        userId=spUser.getInt("userId",-1);
        SharedPreferences sp=getContext().getSharedPreferences("PhoneKey", Context.MODE_PRIVATE);
        codeId=sp.getString("code","");
        sideId=siteInfo.getId();
        // Runs last so the query uses the user, device and site ids just read.
        getSubscribe();
    }

    @OnClick(R.id.relayout_site_subscribe_default)
    public void onClick() {
        asyncSubscribe();
    }

    /**
     * Result code 1 means newly subscribed and 2 means already subscribed; both switch to the
     * selected layout and show a toast. Any other code only shows the failure toast and leaves the
     * layouts as they are. A null response shows nothing. The view's context must be an Activity,
     * because of the cast used to get back onto the UI thread.
     */
    private void asyncSubscribe() {
        if(userId==-1) {
            url="http://api.siteguide.example/site/AddVip_sub_site?site_id="+sideId+"&device_id="+codeId;
        }else{
            url="http://api.siteguide.example/site/AddVip_sub_site?uid="+userId+"&site_id="+sideId+"&device_id="+codeId;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("asyncSubscribeUrl",url);
                String jsonData= HttpManager.getUrlContent(url);
                if(jsonData!=null) {
                    final int result=MyInfoParserJson.getCommentResult(jsonData);
                    ((Activity)(getContext())).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(result==1) {
                                relayoutSiteSubscribeDefault.setVisibility(GONE);
                                relayoutSiteSubscribeSelect.setVisibility(VISIBLE);
                                Toast.makeText(getContext(), "订阅成功"
                                        , Toast.LENGTH_SHORT).show();
                            }else if(result==2){
                                relayoutSiteSubscribeDefault.setVisibility(GONE);
                                relayoutSiteSubscribeSelect.setVisibility(VISIBLE);
                                Toast.makeText(getContext(), "已订阅"
                                        , Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(getContext(), "订阅失败"
                                        , Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Unlike asyncSubscribe, any code other than 1 shows the default layout, so a rebound row
     * resets to unsubscribed unless the server confirms this site.
     */
    private void getSubscribe() {
        if(userId==-1) {
            subscriedUrl="http://api.siteguide.example/site/GetVip_sub_site?site_id="+sideId+"&device_id="+codeId;
        }else{
            subscriedUrl="http://api.siteguide.example/site/GetVip_sub_site?uid="+userId+"&site_id="+sideId+"&device_id="+codeId;
        }
        // The local copy fixes the address for this request, since the field changes if bindData
        // runs again before the reply. Example: a row bound to site 5 and then to site 9 ignores
        // the site-5 reply, because its address no longer equals the field.
        final String url=subscriedUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("asyncSubscribeUrl",url);
                String jsonData=HttpManager.getUrlContent(url);
                if(jsonData!=null) {
                    final int result=MyInfoParserJson.getCommentResult(jsonData);
                    ((Activity)(getContext())).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 这一行已换给别的站点时，旧站点的结果不再显示
                            if(!url.equals(subscriedUrl)) {
                                return;
                            }
                            if(result==1) {
                                relayoutSiteSubscribeDefault.setVisibility(GONE);
                                relayoutSiteSubscribeSelect.setVisibility(VISIBLE);
                            }else {
                               relayoutSiteSubscribeDefault.setVisibility(VISIBLE);
                               relayoutSiteSubscribeSelect.setVisibility(GONE);
                            }

                        }
                    });
                }
            }
        }).start();

    }


}
