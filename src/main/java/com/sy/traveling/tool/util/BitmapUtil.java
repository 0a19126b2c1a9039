/*
 * Static bitmap helpers for scaling, decoding resources, files and Base64, downloading, saving and
 * circular cropping. Most of them signal failure by returning null instead of throwing, and
 * getHttpBitmap blocks, so it must run off the main thread.
 */
package com.sy.traveling.tool.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具类
 */
public class BitmapUtil {

    // 按新的宽度等比缩放
    public static Bitmap zoomImg(Bitmap bm, int newWidth) {
        // The same factor is used for both axes: a 400 × 300 image with newWidth 200 gives 0.5 and
        // becomes 200 × 150.
        float scale = ((float) newWidth) / bm.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Android may return the source object itself instead of a copy, for example when the
        // scale is 1.
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }

    // 以省内存的方式读取本地资源的图片
    public static Bitmap getBitmap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes per pixel instead of the 4 of ARGB_8888 and drops transparency, so
        // a 1000 × 1000 image needs about 2 MB instead of 4 MB.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    // 下载网络图片，失败返回null（阻塞，在子线程中调用）
    public static Bitmap getHttpBitmap(String url) {
        Bitmap bitmap = null;
        try {
            // Unlike HttpManager, the address is not escaped here, so it must already be a valid
            // URL.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            InputStream is = conn.getInputStream();
            // A 4xx or 5xx status makes getInputStream throw, and data that is not an image makes
            // decodeStream return null; both cases end in a null result.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            conn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // 将图片以png格式保存到dir目录下的name文件，目录不存在时创建
    public static void SavaImage(Bitmap bitmap, String dir, String name) {
        File path = new File(dir);
        if (!path.exists()) {
            // The result of mkdirs is ignored. If it fails, the FileOutputStream constructor
            // throws and the catch below absorbs it.
            path.mkdirs();
        }
        try {
            FileOutputStream fos = new FileOutputStream(new File(path, name));
            // PNG is lossless, so the quality value of 100 is ignored. The file name is used as
            // given, and its extension is not checked.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 读取本地的图片，文件不存在时返回null
    public static Bitmap getDiskBitmap(String path) {
        File file = new File(path);
        if (file.exists()) {
            // decodeFile returns null when the file exists but cannot be decoded.
            return BitmapFactory.decodeFile(path);
        }
        return null;
    }

    // 将图片裁剪成圆形（取中间的正方形）
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Worked through for 200 × 100: size is 100, the circle has radius 50 centred at (50, 50),
        // and the bitmap is drawn at x = -50 so its middle 100 columns land on the circle.
        int size = Math.min(width, height);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps the bitmap's pixels only where the circle was already drawn, so the corners
        // stay transparent in the ARGB_8888 output. The input bitmap is left unchanged and is not
        // recycled.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, -(width - size) / 2f, -(height - size) / 2f, paint);
        return output;
    }

    // 将Base64的字符串转成图片，不能转换时返回null
    public static Bitmap stringtoBitmap(String string) {
        try {
            // A null string, bad padding and a decode failure all end up here or in a null from
            // decodeByteArray, since both the Exception catch and the null return lead to null.
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
