// Stands in for ShareSDK's cn.sharesdk.framework.Platform (Mob's SDK, not served). No service behind it:
// share() reports the shared params as done; showUser() reports the values set in this platform's
// PlatformDb, or a cancel when none are set. Like the real SDK it reports on a background thread.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    /**
     * The argument is ignored in this stub; in ShareSDK, passing true turns off sign-in through
     * the installed client app and uses web authorization instead.
     */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        final HashMap<String, Object> res;
        synchronized (db) {
            res = new HashMap<String, Object>(db.values);
        }
        report(res.isEmpty() ? null : res, ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        report(new HashMap<String, Object>(params.values), ACTION_SHARE);
    }

    /**
     * This stub only ever calls onComplete or onCancel, while ShareSDK also reports a failed
     * request through onError.
     */
    private void report(final HashMap<String, Object> res, final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (res == null) {
                    l.onCancel(Platform.this, action);
                } else {
                    l.onComplete(Platform.this, action, res);
                }
            }
        }).start();
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<String, Object>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setImageData(Bitmap imageData) {
            values.put("imageData", imageData);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}
