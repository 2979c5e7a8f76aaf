/*
 * Drives the app's account screens under Robolectric against the backend replacement that AppTest
 * starts, and checks the results both on screen and in the backend's records. Android's
 * start-for-result round trip is played by hand: asked takes what MainActivity started, open
 * builds that screen, and answer hands a result back to MainActivity. crop does the same for the
 * crop request and then checks the saved and uploaded picture. Media stands in for the media
 * provider that a camera request needs.
 */
package com.example.cosin.dudukuaiyun;

import static com.example.cosin.dudukuaiyun.StartTest.alert;
import static com.example.cosin.dudukuaiyun.StartTest.press;
import static com.example.cosin.dudukuaiyun.StartTest.tab;
import static com.example.cosin.dudukuaiyun.StartTest.unreachable;
import static org.junit.Assert.assertArrayEquals;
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
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RadioButton;

import data.Data;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in with an SMS code, log out, edit the profile and the avatar, change the payment password. */
public class AccountTest extends AppTest {

    /** The home screen on its "my" tab. */
    static MainActivity myTab(String savedPhone) {
        MainActivity main = startApp(savedPhone);
        tab(main, R.id.my);
        // The tab's views can appear only after the main looper has run, so the test waits for the
        // username view.
        waitFor(() -> main.findViewById(R.id.username) != null);
        return main;
    }

    /** What MainActivity or its tab started last for a result. */
    static IntentForResult asked(Activity main) {
        // getNextStartedActivityForResult takes the entry off the list, so each call yields the
        // next request in order.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** Opens the app's screen a request names, as Android would. */
    @SuppressWarnings("unchecked")
    static Activity open(IntentForResult r) throws Exception {
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                r.intent.getComponent().getClassName()), r.intent).setup().get();
    }

    static void answer(Activity main, IntentForResult r, int code, Intent data) {
        // receiveResult matches the intent to its pending request and delivers the result as
        // Android would; nothing reaches MainActivity until this is called.
        shadowOf(main).receiveResult(r.intent, code, data);
    }

    static String phoneSaved() {
        // Returns null when no phone has ever been saved under "phone" in the "suyun" preferences.
        return RuntimeEnvironment.getApplication().getSharedPreferences("suyun", 0).getString("phone", null);
    }

    // Log in from the my tab with an SMS code; a wrong phone, a missing, unrequested or wrong code are refused.
    @Test
    public void logIn() throws Exception {
        MainActivity main = myTab(null);
        click(main, R.id.user_name);
        IntentForResult r = asked(main);
        // Masking keeps the low 16 bits, which is where the request code lands when a tab rather
        // than the activity asked.
        assertEquals(1, r.requestCode & 0xffff);
        Activity in = open(r);
        // Seven digits are too few for a phone number, so asking for a code is refused.
        type(in, R.id.phone, "1380013");
        click(in, R.id.getCode);
        assertEquals("请输入正确的手机号码", toast());
        String phone = newPhone();
        type(in, R.id.phone, phone);
        type(in, R.id.code, "1234");
        click(in, R.id.LogIn);
        // Logging in before any code was requested for this phone is refused.
        assertEquals("手机号错误", toast());
        click(in, R.id.getCode);
        waitFor(() -> "验证码获取成功".equals(toast()));
        // backend.sms holds the last code sent to each phone; it has 4 characters.
        assertEquals(4, backend.sms.get(phone).length());
        type(in, R.id.code, "");
        click(in, R.id.LogIn);
        assertEquals("请输入验证码", toast());
        type(in, R.id.code, "0000");
        click(in, R.id.LogIn);
        assertEquals("验证码错误", toast());
        assertFalse(Data.isLogin());
        // Resetting the toasts makes the wait below match a new "验证码获取成功" rather than the earlier
        // one.
        ShadowToast.reset();
        click(in, R.id.wrong);
        waitFor(() -> "验证码获取成功".equals(toast()));
        // R.id.wrong requested a new code, so the backend's latest code is typed.
        type(in, R.id.code, backend.sms.get(phone));
        // With the network down the user cannot be had, and the app must not believe it is logged in.
        unreachable("userData.do", () -> click(in, R.id.LogIn),
                () -> "用户信息获取失败".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
        // After the failed user fetch the app must still count as logged out.
        assertFalse(Data.isLogin());
        click(in, R.id.LogIn);
        waitFor(in::isFinishing);
        assertTrue(Data.isLogin());
        assertEquals(user(phone).getString("userId"), Data.getUserInfo().getUserId());
        assertEquals(phone, phoneSaved());
        assertEquals(Activity.RESULT_OK, shadowOf(in).getResultCode());
        // The login screen's RESULT_OK is handed back under the original request, after which
        // MainActivity refreshes its header.
        answer(main, r, Activity.RESULT_OK, null);
        // substring(7) of the 11-digit phone gives its last four digits, so 13900001234 shows as
        // "用户1234".
        assertEquals("用户" + phone.substring(7), text(main, R.id.username));
        assertEquals(View.VISIBLE, main.findViewById(R.id.over).getVisibility());
    }

    // Log out on the my tab; my orders then asks to log in, and the next start does not log in.
    @Test
    public void logOut() {
        String phone = newPhone();
        // Passing the phone saves it before the launcher runs, so the app starts logged in.
        MainActivity main = myTab(phone);
        assertEquals("用户" + phone.substring(7), text(main, R.id.username));
        click(main, R.id.over_bt);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(Data.isLogin());
        assertEquals("使用手机号登录", text(main, R.id.username));
        assertEquals(View.GONE, main.findViewById(R.id.over).getVisibility());
        // Logging out stores "00000" as the saved phone rather than removing it.
        assertEquals("00000", phoneSaved());
        tab(main, R.id.my_order);
        assertEquals(LogInActivity.class.getName(), asked(main).intent.getComponent().getClassName());
        // startApp(null) leaves the "00000" from the logout in place, and that start must not log
        // in.
        startApp(null);
        assertFalse(Data.isLogin());
    }

    // Edit the profile from the my tab's header; change the avatar by picking and by shooting, crop, upload.
    @Test
    public void profileAndAvatar() throws Exception {
        String phone = newPhone();
        MainActivity main = myTab(phone);
        // When logged in, the same header click opens the profile editor instead of the login
        // screen.
        click(main, R.id.user_name);
        IntentForResult r = asked(main);
        Activity alter = open(r);
        assertEquals("用户" + phone.substring(7), text(alter, R.id.name));
        // A name of only a space counts as empty.
        type(alter, R.id.name, " ");
        click(alter, R.id.sure);
        assertEquals("请填写姓名", toast());
        type(alter, R.id.name, "王小明");
        type(alter, R.id.address, "东城区长安街2号");
        type(alter, R.id.age, "31");
        ((RadioButton) alter.findViewById(R.id.woman)).setChecked(true);
        click(alter, R.id.sure);
        waitFor(alter::isFinishing);
        // The editor's own result code and intent are handed back, so the header shows the new
        // name.
        answer(main, r, shadowOf(alter).getResultCode(), shadowOf(alter).getResultIntent());
        assertEquals("王小明", text(main, R.id.username));
        assertEquals("王小明|东城区长安街2号|31|女", String.join("|", user(phone).getString("userName"),
                user(phone).getString("address"), user(phone).getString("age"), user(phone).getString("sex")));

        // Mounted external storage lets the app save the picture under dudukuaiyun there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Media.class, "media");
        click(main, R.id.user_src);
        // The positive button picks from the gallery with request code 9; the negative one, below,
        // shoots with code 8.
        press(DialogInterface.BUTTON_POSITIVE);
        r = asked(main);
        assertEquals(Intent.ACTION_PICK, r.intent.getAction());
        assertEquals(9, r.requestCode & 0xffff);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        answer(main, r, Activity.RESULT_OK, new Intent().setData(picked));
        String icon = crop(main, picked, "files/user.png", phone);

        click(main, R.id.user_src);
        press(DialogInterface.BUTTON_NEGATIVE);
        r = asked(main);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
        assertEquals(8, r.requestCode & 0xffff);
        answer(main, r, Activity.RESULT_OK, null);
        // With no picked uri, crop expects the shot file as the crop source.
        icon = crop(main, null, icon, phone);

        // An upload that cannot reach the server says so, and the server keeps the old avatar.
        click(main, R.id.user_src);
        press(DialogInterface.BUTTON_POSITIVE);
        answer(main, asked(main), Activity.RESULT_OK, new Intent().setData(picked));
        r = asked(main);
        // r is assigned again, so the lambda needs a final copy.
        final IntentForResult crop = r;
        unreachable("editicon.do", () -> answer(main, crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888))),
                () -> "图片上传失败".equals(toast()));
        // After the failed upload, the backend still holds the icon from the last good upload.
        assertEquals(icon, user(phone).getString("icon"));
    }

    /** Answers the crop request with a picture; returns the user's new icon once the saved picture is uploaded. */
    static String crop(MainActivity main, Uri from, String oldIcon, String phone) throws Exception {
        // The crop request is taken as the next request after the pick or shot was answered.
        IntentForResult r = asked(main);
        assertEquals("com.android.camera.action.CROP", r.intent.getAction());
        assertEquals(10, r.requestCode & 0xffff);
        answer(main, r, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
        // The backend's icon changes only once the upload has gone through.
        waitFor(() -> !oldIcon.equals(user(phone).getString("icon")));
        String icon = user(phone).getString("icon");
        File[] saved = new File(Environment.getExternalStorageDirectory(), "dudukuaiyun").listFiles();
        Arrays.sort(saved);
        // The last name in sorted order is taken as the file just saved.
        File last = saved[saved.length - 1];
        // A picked image is cropped from its own uri; a shot one from a file at the storage root
        // with the saved file's name.
        assertEquals(from != null ? from : Uri.fromFile(new File(Environment.getExternalStorageDirectory(), last.getName())),
                r.intent.getData());
        // The backend keys uploaded files by the icon without its first six characters.
        byte[] up = backend.files.get(icon.substring(6));
        assertArrayEquals(Files.readAllBytes(last.toPath()), up);
        // The 250-pixel crop must arrive as a 150-pixel-wide picture.
        assertEquals(150, BitmapFactory.decodeByteArray(up, 0, up.length).getWidth());
        return icon;
    }

    /** The device's media provider, as far as a camera request needs it: a file scanned gets a content uri. */
    public static class Media extends ContentProvider {
        /**
         * Whatever the method, returns content uri 8 under EXTRA_STREAM; every other operation
         * returns null, 0 or true.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
            return b;
        }

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        public String getType(Uri u) {
            return null;
        }

        public Uri insert(Uri u, ContentValues v) {
            return null;
        }

        public int delete(Uri u, String s, String[] a) {
            return 0;
        }

        public int update(Uri u, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    // Change the payment password from the profile screen; empty, mismatched and wrong old ones are refused.
    @Test
    public void payPassword() throws Exception {
        String phone = newPhone();
        MainActivity main = myTab(phone);
        click(main, R.id.user_name);
        Activity alter = open(asked(main));
        click(alter, R.id.alter_pw);
        // The password screen is started plainly, not for a result, so next opens it.
        Activity pw = next(alter);
        click(pw, R.id.sure);
        assertEquals("请确认填入数据不为空", toast());
        type(pw, R.id.pw, "1357");
        type(pw, R.id.pw1, "2468");
        type(pw, R.id.pw2, "2469");
        click(pw, R.id.sure);
        assertEquals("前后密码不一致", toast());
        // A mismatch clears only the repeated field.
        assertEquals("", text(pw, R.id.pw2));
        type(pw, R.id.pw2, "2468");
        click(pw, R.id.sure);
        // The old password "1357" is wrong against the backend's "0000", so nothing changes there.
        waitFor(() -> "支付密码修改失败".equals(toast()));
        assertEquals("0000", user(phone).getString("payPassWord"));
        type(pw, R.id.pw, "0000");
        // The reset keeps the wait below from matching the earlier failure toast.
        ShadowToast.reset();
        unreachable("updatePayPwd.do", () -> click(pw, R.id.sure), () -> "支付密码修改失败".equals(toast()));
        assertEquals("0000", user(phone).getString("payPassWord"));
        click(pw, R.id.sure);
        waitFor(() -> "支付密码修改成功".equals(toast()));
        assertTrue(pw.isFinishing());
        assertEquals("2468", user(phone).getString("payPassWord"));
    }

    // Rule: logged out, the my tab's own entries ask to log in first; the fare, agreement and about pages open directly.
    @Test
    public void myTabAsksLogIn() {
        MainActivity main = myTab(null);
        for (int id : new int[] {R.id.my_money, R.id.my_coupon, R.id.my_marks, R.id.my_common, R.id.share_friend,
                R.id.notice_for}) {
            // Each of the six entries must send the user to LogInActivity with request code 1;
            // asked consumes each request in turn.
            click(main, id);
            IntentForResult r = asked(main);
            assertEquals(LogInActivity.class.getName(), r.intent.getComponent().getClassName());
            assertEquals(1, r.requestCode & 0xffff);
        }
        int[] ids = {R.id.fare_stander, R.id.user_xieyi, R.id.about_us};
        Class<?>[] screens = {ChargeStandardActivity.class, UserXieyiActivity.class, AboutUsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            // These pages are started without a result, so getNextStartedActivity finds them.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
