/*
 * Shows a bottom share popup over a dimmed Activity and turns the tapped button into a ShareSDK
 * share to QZone, WeChat, Weibo, QQ, WeChat Moments or WeChat Favorite, or copies the link to the
 * clipboard. Callers set title, titleUrl, imageUrl, flag, categoryId and notifiFlag before calling
 * share(), because each click handler reads these fields only when it builds its ShareParams. The
 * SDK reports results through the PlatformActionListener callbacks, which post numbered messages
 * to a main-looper Handler, and handleMessage turns those codes into toasts. Every share or copy
 * handler ends by closing the popup and restoring full background alpha.
 */
package com.sy.traveling.wxapi;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sy.traveling.R;
import com.sy.traveling.tool.util.CommonUtil;
import com.sy.traveling.widget.SharePopupWindow;

import java.util.HashMap;

public class MyShare implements PlatformActionListener, Handler.Callback {
    private Activity context;
    private SharePopupWindow shareWindow;
    /**
     * Bound to the main looper with this object as its callback, so SDK result callbacks that may
     * arrive on other threads still show their toasts on the UI thread.
     */
    private Handler shareHandler;

    public boolean isNotifiFlag() {
        return notifiFlag;
    }

    public void setNotifiFlag(boolean notifiFlag) {
        this.notifiFlag = notifiFlag;
    }

    /**
     * When true, categoryId 3 no longer triggers the '|' splitting of imageUrl in any handler, and
     * the whole string is sent as the image URL.
     */
    private boolean notifiFlag;
    private String title; //分享内容以及标题
    private String titleUrl;//分享页面的超链接
    /**
     * With flag 1 this is a remote URL, or a '|'-joined list for categoryId 3. With flag 0 the
     * QZone and QQ handlers read it as a local file path, while the WeChat, Moments, Favorite and
     * Weibo handlers ignore it and send the bundled logo instead.
     */
    private String imageUrl;
    /**
     * Selects the image source: 1 means imageUrl is a URL, 0 means a local path or the bundled
     * logo, and any other value shares with no image at all.
     */
    private int flag;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Only the value 3 is tested: with flag 1 and notifiFlag false, it makes every handler take
     * the second '|'-separated part of imageUrl.
     */
    private int categoryId;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public MyShare(Activity context) {
        this.context = context;
        shareHandler = new Handler(Looper.getMainLooper(), this);
        // Initializes ShareSDK with the Activity before any click handler looks up a platform.
        ShareSDK.initSDK(context);
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * All share fields must be set before this call, since each call builds and shows a new popup
     * that reads them later on click.
     */
    public void share() {
        ShareWithOther();

    }


    private void ShareWithOther() {
        // The inflated layout serves only as the parent view that showAtLocation needs to place
        // the popup at the bottom.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_show_artical_web, null);
        shareWindow = new SharePopupWindow(context);
        // Dims the Activity to 30% alpha while the popup is open; cancel sets it back to 1.
        CommonUtil.setBackgroundAlpha(context, 0.3F);
        shareWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        shareWindow.setOnButtonClickListener(new SharePopupWindow.OnButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                cancel(shareWindow);
            }
        });

        shareWindow.setOnShareClickListener(new SharePopupWindow.OnShareClickListener() {
            @Override
            public void onShareZoneClick(View v) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle("【星河游记】" + title);
                sp.setTitleUrl(titleUrl);

                Log.d("image1", imageUrl);
                // For categoryId 3 the URL is picked by splitting on '|': "a.jpg|b.jpg" splits
                // into ["a.jpg", "b.jpg"] and index 1 gives "b.jpg". imageUrl must therefore
                // contain at least one '|', or indexing the one-element array throws
                // ArrayIndexOutOfBoundsException.
                if (flag == 1) {
                    // With notifiFlag set, the whole imageUrl is used even for categoryId 3, so no
                    // '|' splitting happens.
                    if (!notifiFlag) {
                        if (categoryId == 3) {
                            String image = (imageUrl.split("\\|"))[1];
                            Log.d("image", image);
                            sp.setImageUrl(image);
                        } else {
                            sp.setImageUrl(imageUrl);
                            Log.d("image2", imageUrl);
                        }
                    } else {
                        sp.setImageUrl(imageUrl);
                        Log.d("image3", imageUrl);
                    }

                } else {
                    if (flag == 0) {
                        // QZone takes the local file path as-is instead of decoded bitmap data.
                        sp.setImagePath(imageUrl);
                    }
                }

                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                qzone.setPlatformActionListener(MyShare.this);// 设置分享事件回调
                // 执行图文分享
                qzone.share(sp);
                cancel(shareWindow);

            }

            @Override
            public void onShareWxClick(View v) {
                Platform.ShareParams sp = new Platform.ShareParams();
                // The webpage share type sends a link card, so titleUrl is set both as the title
                // link and as the page URL, with the plain title as body text.
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle("【星河游记】" + title);
                sp.setTitleUrl(titleUrl);
                sp.setText(title);
                sp.setUrl(titleUrl);


                if (flag == 1) {
                    if (categoryId == 3 && !notifiFlag) {
                        String image = (imageUrl.split("\\|"))[1];
                        sp.setImageUrl(image);
                    } else {
                        sp.setImageUrl(imageUrl);
                    }
                } else {
                    if (flag == 0) {
                        // With flag 0 the WeChat chat share carries the downsampled bundled logo
                        // from getBitmap, not imageUrl.
                        Bitmap bitmap = getBitmap();
                        sp.setImageData(bitmap);
                    }
                }

                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(MyShare.this);// 设置分享事件回调
                // 执行图文分享
                wechat.share(sp);
                cancel(shareWindow);
            }

            @Override
            public void onShareSinaClick(View v) {

                Platform.ShareParams sp = new Platform.ShareParams();
                // Weibo receives the prefixed title as its body text and gets no separate title.
                sp.setText("【星河游记】" + title);
                sp.setTitleUrl(titleUrl);

                if (flag == 1) {
                    if (categoryId == 3 && !notifiFlag) {
                        String image = (imageUrl.split("\\|"))[1];
                        sp.setImageUrl(image);
                    } else {
                        sp.setImageUrl(imageUrl);
                    }
                } else {
                    if (flag == 0) {
                        Bitmap bitmap = getBitmap();
                        sp.setImageData(bitmap);
                    }
                }

                Platform pf = ShareSDK.getPlatform(SinaWeibo.NAME);
                pf.setPlatformActionListener(MyShare.this);
                pf.share(sp);
                cancel(shareWindow);
            }

            @Override
            public void onShareQqClick(View v) {

                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle("【星河游记】" + title);
                sp.setTitleUrl(titleUrl);
                if (flag == 1) {
                    if (categoryId == 3 && !notifiFlag) {
                        String image = (imageUrl.split("\\|"))[1];
                        sp.setImageUrl(image);
                    } else {
                        sp.setImageUrl(imageUrl);
                    }
                } else {
                    if (flag == 0) {
                        // As with QZone, flag 0 makes QQ read imageUrl as a local file path.
                        sp.setImagePath(imageUrl);
                    }
                }

                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(MyShare.this); // 设置分享事件回调
                // 执行图文分享
                qq.share(sp);
                cancel(shareWindow);
            }

            @Override
            public void onSharePyqClick(View v) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle("【星河游记】" + title);
                // Moments receives the prefixed title as both title and text, unlike the WeChat
                // chat share, which uses the bare title as text.
                sp.setText("【星河游记】" + title);
                sp.setTitleUrl(titleUrl);
                sp.setUrl(titleUrl);


                if (flag == 1) {
                    if (categoryId == 3 && !notifiFlag) {
                        String image = (imageUrl.split("\\|"))[1];
                        sp.setImageUrl(image);
                    } else {
                        sp.setImageUrl(imageUrl);
                    }
                } else {
                    if (flag == 0) {
                        Bitmap bitmap = getBitmap();
                        sp.setImageData(bitmap);
                    }
                }

                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatMoments.setPlatformActionListener(MyShare.this);
                // 执行图文分享
                wechatMoments.share(sp);
                cancel(shareWindow);
            }

            @Override
            public void onCopyLinkClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
// 创建Uri型ClipData
                ClipData mClipData = ClipData.newRawUri("Uri", Uri
                        .parse(titleUrl));
// 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                Toast.makeText(MyShare.this.context, "复制成功", Toast.LENGTH_SHORT)
                        .show();
                cancel(shareWindow);
            }

            @Override
            public void onCollectClick(View v) {

                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle("【星河游记】" + title);
                sp.setTitleUrl(titleUrl);
                sp.setText(title);
                sp.setUrl(titleUrl);
                if (flag == 1) {
                    if (categoryId == 3 && !notifiFlag) {
                        String image = (imageUrl.split("\\|"))[1];
                        sp.setImageUrl(image);
                    } else {
                        sp.setImageUrl(imageUrl);
                    }
                } else {
                    if (flag == 0) {

                        Bitmap bitmap = getBitmap();
                        sp.setImageData(bitmap);
                    }
                }

                // Favorite shares report through the same listener, but onComplete has no branch
                // for WechatFavorite, so a successful save shows no toast.
                Platform wechat = ShareSDK.getPlatform(WechatFavorite.NAME);
                wechat.setPlatformActionListener(MyShare.this);// 设置分享事件回调
                // 执行图文分享
                wechat.share(sp);
                cancel(shareWindow);
            }
        });

        // Closes the popup when the back key goes down, then returns false so the key event still
        // continues through normal handling.
        shareWindow.layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    cancel(shareWindow);
                }
                return false;
            }
        });

        // Covers dismissals that skip the buttons, such as an outside touch, so the background
        // alpha is restored however the popup closes.
        shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                cancel(shareWindow);
            }
        });


    }

    private void cancel(SharePopupWindow shareWidow) {
        // Reached from every share and copy handler, the back key and the dismiss listener, so
        // dismissal and the alpha reset can run more than once for the same popup.
        shareWindow.dismiss();
        CommonUtil.setBackgroundAlpha(context, 1F);
    }


    @Override
    public void onCancel(Platform platform, int action) {
        // Code 5 selects the cancel toast in handleMessage.
        shareHandler.sendEmptyMessage(5);
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> arg2) {
        // Maps the platform name to a success code: Weibo 1, WeChat 2, Moments 3, QQ 4.
        // Completions from QZone and WechatFavorite post no message, so they show nothing.
        if (platform.getName().equals(SinaWeibo.NAME)) { // 判断成功的平台是不是新浪微博
            shareHandler.sendEmptyMessage(1);
        } else if (platform.getName().equals(Wechat.NAME)) {
            shareHandler.sendEmptyMessage(2);
        } else if (platform.getName().equals(WechatMoments.NAME)) {
            shareHandler.sendEmptyMessage(3);
        } else if (platform.getName().equals(QQ.NAME)) {
            shareHandler.sendEmptyMessage(4);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        t.printStackTrace();
        // The error text travels in msg.obj with code 6; if getMessage returns null, string
        // concatenation appends "null" to the failure toast.
        Message msg = new Message();
        msg.what = 6;
        msg.obj = t.getMessage();
        shareHandler.sendMessage(msg);

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 成功
                Toast.makeText(context.getApplicationContext(),
                        "微博分享成功", Toast.LENGTH_LONG).show();
                break;
            case 2:
                // 成功
                Toast.makeText(context.getApplicationContext(),
                        "微信分享成功", Toast.LENGTH_LONG).show();
                break;
            case 3:
                // 成功
                Toast.makeText(context.getApplicationContext(),
                        "朋友圈分享成功", Toast.LENGTH_LONG).show();
                break;
            case 4:
                // 成功
                Toast.makeText(context.getApplicationContext(),
                        "QQ分享成功", Toast.LENGTH_LONG).show();
                break;
            case 5:
                // 取消
                Toast.makeText(context.getApplicationContext(),
                        "取消分享", Toast.LENGTH_LONG).show();
                break;
            case 6:
                // 失败
                Toast.makeText(context.getApplicationContext(),
                        "分享失败啊" + msg.obj, Toast.LENGTH_LONG).show();
                break;
        }
        return false;
    }

    private Bitmap getBitmap() {
        BitmapFactory.Options option = new BitmapFactory.Options();
        // 解码图像本身，按1/8缩小
        option.inJustDecodeBounds = false;
        // inSampleSize 8 decodes the logo at one eighth of its width and height, so a 800x800
        // source becomes 100x100, about 1/64 of the pixels. This keeps the image data sent to
        // WeChat and Weibo small.
        option.inSampleSize = 8;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo_ra, option);
        return bitmap;
    }


}
