/*
 * Tests the profile screen against the stub backend, with a user logged in and a fresh
 * ManagerMyInfoActivity built before each test. The field test types into CellLeftRightEdit cells
 * through type and picks the sex and a three-level city from dialogs through pick. It then checks
 * the email validation and the saved server record. The back test saves through the
 * unsaved-changes dialog. The avatar test plays both the album and the camera path: choosePicture
 * taps through the chooser and returns the started intent, the test answers it, crop answers the
 * crop request with a 150×150 bitmap, and the server's avatar version must then rise. MediaScanner
 * is registered as the media store so that the camera path can record its output file.
 */
package com.sy.traveling.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ListView;
import com.sy.traveling.Phone;
import com.sy.traveling.R;
import com.sy.traveling.tool.util.ConstantSet;
import com.sy.traveling.widget.CellLeftRightEdit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.BackendServer;
import stubserver.State;

/** Edit the profile (ManagerMyInfoActivity), and the avatar from the album or camera, cropped and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ManagerMyInfoTest {

    /**
     * The screen under test, built anew in loggedIn for every test.
     */
    private ManagerMyInfoActivity profile;

    @Before
    public void loggedIn() {
        BackendServer.reset();
        // Logging in before the screen is built makes it load user 1's profile, the record the
        // assertions read.
        Phone.logIn();
        profile = Robolectric.buildActivity(ManagerMyInfoActivity.class).setup().get();
    }

    @Test
    public void editNameNicknameSexJobCityAndEmail() {
        String shown = Phone.texts(profile);
        assertTrue(shown, shown.contains("小星") && shown.contains("常州") && shown.contains("女"));
        type(R.id.manager_name, "王小星");
        type(R.id.manager_username, "星星");
        type(R.id.manager_job, "摄影&导游");
        Phone.tap(profile.findViewById(R.id.manager_sex));
        pick(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 0);   // 男
        Phone.tap(profile.findViewById(R.id.manager_city));
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picks assume that the dialog's three ListViews are found in province, city, district
        // order.
        List<ListView> wheels = Phone.views(picker.getWindow().getDecorView(), ListView.class);
        pick(wheels.get(0), 1);   // 江苏
        pick(wheels.get(1), 2);   // 苏州
        pick(wheels.get(2), 0);   // 姑苏
        Phone.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));

        // An address with nothing after the at sign is refused with a toast on tapping save.
        type(R.id.manager_email, "xiaoxing@");
        Phone.tap(profile.findViewById(R.id.tv_top_right));   // 保存
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        type(R.id.manager_email, "xiaoxing@example.com");
        Phone.tap(profile.findViewById(R.id.tv_top_right));
        Phone.waitForToast("信息修改成功");
        State.User me = BackendServer.state().user(1);
        // The saved city joins its three levels with hyphens, so the three picks yield one "a-b-c"
        // string.
        assertEquals("王小星 星星 男 摄影&导游 江苏-苏州-姑苏 xiaoxing@example.com",
                me.realname + " " + me.nickname + " " + me.sex + " " + me.job + " " + me.city + " " + me.email);
        // The nickname field is also written to the local userName preference.
        assertEquals("星星", profile.getSharedPreferences("myInfo", 0).getString("userName", ""));
    }

    @Test
    public void backWithUnsavedEditsAsksWhetherToSave() {
        type(R.id.manager_job, "导游");
        type(R.id.manager_email, "xiaoxing@example.com");
        // With edits pending, back does not finish the screen; it asks whether to save instead.
        Phone.tap(profile.findViewById(R.id.layout_back));
        assertFalse(profile.isFinishing());
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Phone.texts(ask.getWindow().getDecorView()).contains("是否保存修改"));
        Phone.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));   // 保存
        Phone.waitForToast("信息修改成功");
        assertEquals("导游", BackendServer.state().user(1).job);
    }

    @Test
    public void avatarFromTheAlbumOrTheCameraIsCroppedAndUploaded() throws IOException {
        // A real PNG in the cache dir, so that crop can decode it from the file URI.
        File photo = new File(profile.getCacheDir(), "IMG_0001.png");
        writePicture(photo);
        Intent album = choosePicture(0);   // 选择本地照片
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // Answers the album request with the file URI; the screen must then ask to crop that same
        // URI, which crop asserts.
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        crop(Uri.fromFile(photo));
        Phone.waitUntil("the upload", () -> BackendServer.state().user(1).avatarVersion == 1);
        assertTrue(new File(ConstantSet.GET_SAVE_USER_ICON_URL).exists());

        // The provider must be registered before the camera item is chosen, because its call
        // method records the output file the camera is told to write.
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        Intent camera = choosePicture(1);   // 拍照
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // MediaScanner.scanned holds the path the screen passed to the provider while the camera
        // intent was being built.
        writePicture(MediaScanner.scanned);   // the camera writes where it is told
        // The camera answers with no data intent, so the screen has to rely on the file it chose.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        crop(Uri.fromFile(MediaScanner.scanned));
        Phone.waitUntil("the second upload", () -> BackendServer.state().user(1).avatarVersion == 2);
    }

    /**
     * The phone's media store as the camera intent meets it (Android 11+, an app of targetSdk 23): the
     * framework has the file:// output scanned and hands the camera a content URI for that file.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * Static so the test can read it without the provider instance; each call overwrites it.
         */
        static File scanned;

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            scanned = new File(path);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        /**
         * This and the remaining overrides only satisfy ContentProvider: query, getType and insert
         * return null, and delete and update return 0.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps the avatar and an item of the dialog; returns the intent it starts for a result. */
    private Intent choosePicture(int item) {
        Phone.tap(profile.findViewById(R.id.manager_icon));
        pick(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView(), item);
        // The request code must equal the chosen dialog item: 0 for the album, 1 for the camera.
        IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(item, started.requestCode);
        return started.intent;
    }

    /** Plays the crop screen: it is handed the picture and gives it back cut to 150×150. */
    private void crop(Uri picture) {
        // The picture is decoded from the URI's path, so this works only for file URIs.
        IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picture, crop.intent.getData());
        // Scaling 300×200 to 150×150 ignores the aspect ratio; the bitmap goes back in the "data"
        // extra.
        Bitmap cut = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(picture.getPath()), 150, 150, true);
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cut));
    }

    private static void writePicture(File file) throws IOException {
        // Parent directories are created because the camera path may point into a folder that does
        // not exist yet.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // A blank 300×200 ARGB bitmap, compressed as PNG at quality 100, gives a decodable
            // file.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void pick(ListView list, int position) {
        // Builds the row view from the adapter and clicks it, using the position as both position
        // and id; Phone.pass(0) runs before the caller goes on.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Phone.pass(0);
    }

    /**
     * Sets the text directly on the cell's inner EditText, with no tap or focus.
     */
    private void type(int cell, String text) {
        ((CellLeftRightEdit) profile.findViewById(cell)).getEditText().setText(text);
    }
}
