/*
 * Robolectric tests for the my-tab money screens: balance with a top-up and a withdrawal, a
 * withdrawal the backend refuses, coupons from invite codes typed or scanned from a generated QR
 * picture, the points shop, the invite screen's QR code and share intent, and feedback with the
 * text pages. Screens are opened with RoutesTest.fromMy, and StartTest.unreachable makes one
 * request path fail to check the failure toasts. Each test sets user, coupon or pay-order records
 * in the shared backend under its lock, drives the screens, then checks both the shown text and
 * the backend records. The helpers read a column of a list, wait for a progress dialog to come and
 * go, and read a QR bitmap back.
 */
package com.example.cosin.dudukuaiyun;

import static com.example.cosin.dudukuaiyun.RoutesTest.fromMy;
import static com.example.cosin.dudukuaiyun.StartTest.unreachable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import data.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Wallet, coupons, points, sharing, feedback; and the codes those screens handle. */
public class WalletTest extends AppTest {

    /** The text of one view in every row of a list, joined by ",". */
    static String col(Activity a, int list, int id) {
        // Builds each row from the adapter, so rows not yet drawn are included; no adapter or no
        // rows gives the empty string.
        ListView lv = (ListView) a.findViewById(list);
        List<String> out = new ArrayList<String>();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString());
        }
        return String.join(",", out);
    }

    /** Clicks and waits until the screen's progress dialog has come and gone (the answer is in). */
    static void answered(Activity a, int id) {
        // Counts shown dialogs before the click, so a dialog from an earlier step cannot satisfy
        // the wait; it needs a new dialog and the latest one closed.
        int n = ShadowDialog.getShownDialogs().size();
        click(a, id);
        waitFor(() -> ShadowDialog.getShownDialogs().size() > n && !ShadowDialog.getLatestDialog().isShowing());
    }

    static String decode(Bitmap b) throws Exception {
        // Copies the pixels row by row with the bitmap width as stride, into the ARGB int layout
        // RGBLuminanceSource reads.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // PURE_BARCODE tells the reader the image holds only an upright code with no border search
        // needed, which fits a bitmap drawn straight from a BitMatrix; an unreadable picture makes
        // decode throw.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    // Balance and history, a top-up (unpaid, then paid), a withdrawal.
    @Test
    public void balance() {
        MainActivity main = startApp(newPhone());
        synchronized (backend) {
            // Only balance1 is set and balance stays 0. The figures below fit total = balance +
            // balance1 and withdrawable = balance: 5+0 = 5.0, after the top-up 5+50 = 55.0, after
            // withdrawing 20 it is 5+30 = 35.0.
            user().put("balance1", 5);
        }
        // No network: the spinner closes and the failure is said.
        unreachable("userData.do", () -> fromMy(main, R.id.my_money), () -> "用户信息获取失败".equals(toast())
                && !ShadowDialog.getLatestDialog().isShowing());
        // Opened a second time with the network back, so the figures load.
        Activity bal = fromMy(main, R.id.my_money);
        waitFor(() -> "5.0元".equals(text(bal, R.id.money)));
        assertEquals("0.0元", text(bal, R.id.txmoney));
        click(bal, R.id.add_money);
        Activity add = next(bal);
        click(add, R.id.pay);
        // An empty amount is refused before any request, so the toast is checked at once without a
        // wait.
        assertEquals("请输入充值金额", toast());
        type(add, R.id.money, "50");
        answered(add, R.id.pay);
        assertEquals("支付未完成", toast());
        // The unpaid order leaves the balance at 0.
        assertEquals(0, user().getIntValue("balance"));
        // The user pays in the payment service; the next tap asks lookPay.do about the same order.
        String uid = Data.getUserInfo().getUserId();
        synchronized (backend) {
            for (JSONObject p : backend.payOrders.values()) {
                if (uid.equals(p.getString("userId"))) {
                    p.put("paid", true);
                }
            }
        }
        // A plain click and a wait for the screen to finish, because on success the screen closes
        // itself.
        click(add, R.id.pay);
        waitFor(add::isFinishing);
        assertEquals("充值成功", toast());
        // RESULT_OK goes back to the balance screen, which then shows the new figures.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        giveBack(add, bal);
        waitFor(() -> "55.0元".equals(text(bal, R.id.money)));
        assertEquals("50.0元", text(bal, R.id.txmoney));

        click(bal, R.id.tx_money);
        Activity tx = next(bal);
        assertEquals("可提现：50.0元", text(tx, R.id.txmoney));
        type(tx, R.id.money, "60");
        click(tx, R.id.sure);
        // 60 is above the 50 that can be withdrawn, so the screen refuses it itself.
        assertEquals("提现金额不能超过可提现余额", toast());
        type(tx, R.id.money, "20");
        click(tx, R.id.sure);
        waitFor(tx::isFinishing);
        assertEquals("提现成功", toast());
        // 50 - 20 leaves 30 in balance.
        assertEquals(30, user().getIntValue("balance"));
        giveBack(tx, bal);
        // The reload is asynchronous, so the wait needs both the new total and the withdrawal as
        // the newest history row.
        waitFor(() -> "35.0元".equals(text(bal, R.id.money)) && col(bal, R.id.cost_history, R.id.balance_way).startsWith("提现"));
        assertEquals("提现,充值", col(bal, R.id.cost_history, R.id.balance_way));
        assertEquals("-20.0元,50.0元", col(bal, R.id.cost_history, R.id.balance_money));
    }

    // addBalance.do withdrawal 103: the balance fell after the screen opened; nothing is taken.
    @Test
    public void withdrawRefused() {
        MainActivity main = startApp(newPhone());
        synchronized (backend) {
            user().put("balance", 30);
        }
        Activity bal = fromMy(main, R.id.my_money);
        // With balance 30 the screen allows up to 30 to be withdrawn.
        waitFor(() -> "30.0元".equals(text(bal, R.id.txmoney)));
        click(bal, R.id.tx_money);
        Activity tx = next(bal);
        synchronized (backend) {
            // Lowered to 10 after the screen read 30, so the screen's own check (20 is at most 30)
            // passes and the request reaches a backend holding only 10.
            user().put("balance", 10);
        }
        type(tx, R.id.money, "20");
        answered(tx, R.id.sure);
        assertEquals("提现失败", toast());
        assertFalse(tx.isFinishing());
        assertEquals(10, user().getIntValue("balance"));
    }

    // My coupons, an invite code typed and scanned, refusals, used and expired ones.
    @Test
    public void coupons() throws Exception {
        // The first login creates the friend, whose record user() returns until the next startApp,
        // so the fixed invite code goes on the friend.
        startApp(newPhone());
        String friend = "FRND26"; // zxing misreads a few random codes' pictures; this one reads back
        synchronized (backend) {
            user().put("usercode", friend);
        }
        MainActivity main = startApp(newPhone());
        JSONObject me = user();
        Activity c = fromMy(main, R.id.my_coupon);
        // A new user starts with one coupon worth 10.
        waitFor(() -> "10".equals(col(c, R.id.lv_coupon, R.id.coupon_mun)));
        assertEquals("我的优惠券", text(c, R.id.title));
        assertEquals(View.VISIBLE, c.findViewById(R.id.out).getVisibility());
        click(c, R.id.getCode);
        assertEquals("请输入邀请码", toast());
        // Entering one's own invite code must not record an inviter.
        type(c, R.id.code, me.getString("usercode"));
        answered(c, R.id.getCode);
        assertFalse(me.containsKey("invitedBy"));

        click(c, R.id.openit);
        Activity scan = next(c);
        // The scan screen asks the camera for a picture; the test answers that request below
        // instead of a real camera.
        Intent camera = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        BitMatrix m = new QRCodeWriter().encode(friend, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                picture.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The QR picture goes back in the "data" extra, and the scan screen must decode it and
        // return the code as its result.
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertEquals(friend, shadowOf(scan).getResultIntent().getStringExtra("code"));
        giveBack(scan, c);
        // The scanned friend's code adds the 15 invite coupon after the 10 one.
        waitFor(() -> "10,15".equals(col(c, R.id.lv_coupon, R.id.coupon_mun)));
        assertEquals("活动券,邀请券", col(c, R.id.lv_coupon, R.id.coupon_type));
        assertEquals("新用户注册,好友邀请", col(c, R.id.lv_coupon, R.id.coupon_way));

        type(c, R.id.code, friend);
        // Entering the same friend code again adds no coupon, so the count below stays 2.
        answered(c, R.id.getCode);
        int mine = 0;
        for (JSONObject x : backend.coupons.values()) {
            mine += x.getString("userId").equals(me.getString("userId")) ? 1 : 0;
        }
        assertEquals(2, mine);

        // One used by an order, one past its date.
        synchronized (backend) {
            for (JSONObject x : backend.coupons.values()) {
                // The coupon of type 3 is marked used and every other one of this user is given a
                // past validity, so both should now count as old.
                if (x.getString("userId").equals(me.getString("userId")) && x.getIntValue("type") == 3) {
                    x.put("used", true);
                } else if (x.getString("userId").equals(me.getString("userId"))) {
                    x.put("validity", "2020-01-01 00:00:00");
                }
            }
        }
        click(c, R.id.out);
        Activity old = next(c);
        waitFor(() -> "10,15".equals(col(old, R.id.lv_coupon, R.id.coupon_mun)));
        assertEquals("活动券,邀请券", col(old, R.id.lv_coupon, R.id.coupon_type));
    }

    // The points shop and exchanges, with cashing.do 104, 100 and 103.
    @Test
    public void points() {
        MainActivity main = startApp(newPhone());
        // No network: the spinner closes and the failure is said.
        unreachable("allExchange.do", () -> fromMy(main, R.id.my_marks), () -> "积分商品获取失败".equals(toast())
                && !ShadowDialog.getLatestDialog().isShowing());
        Activity a = fromMy(main, R.id.my_marks);
        // A new user starts with 100 points.
        assertEquals("100", text(a, R.id.marks));
        ViewGroup rows = (ViewGroup) a.findViewById(R.id.view);
        // Each row holds two goods in layout1 and layout2; the second row's layout2 is invisible,
        // so there are three goods.
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("￥5\n优惠券\n50\n 积分\n￥20\n优惠券\n500\n 积分\n", texts(rows.getChildAt(0)));
        assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.layout2).getVisibility());
        assertEquals("保温杯", ((TextView) rows.getChildAt(1).findViewById(R.id.name1)).getText().toString());
        String[] said = {"无地址", "兑换成功", "您的积分不足，无法兑换该商品"};
        // said and slots go together by index: the second row's first item fails for lack of an
        // address, the 50-point coupon succeeds, then the 500-point coupon fails because 100 - 50
        // = 50 points remain.
        int[][] slots = {{1, R.id.layout1}, {0, R.id.layout1}, {0, R.id.layout2}};
        for (int i = 0; i < 3; i++) {
            rows.getChildAt(slots[i][0]).findViewById(slots[i][1]).performClick();
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Copied into a local so the lambda gets an effectively final value.
            String s = said[i];
            waitFor(() -> s.equals(toast()));
        }
        waitFor(() -> "50".equals(text(a, R.id.marks)));
        assertEquals(50, user().getIntValue("integral"));
        int five = 0;
        for (JSONObject x : backend.coupons.values()) {
            // Counts this user's coupons worth 5; exactly one shows a single exchange went
            // through.
            five += x.getString("userId").equals(user().getString("userId")) && x.getIntValue("credit") == 5 ? 1 : 0;
        }
        assertEquals(1, five);
    }

    // My invite code, its QR code, sharing it.
    @Test
    public void invite() throws Exception {
        MainActivity main = startApp(newPhone());
        Activity a = fromMy(main, R.id.share_friend);
        String code = user().getString("usercode");
        assertEquals(code, text(a, R.id.text_ma));
        click(a, R.id.show_yqma);
        // The dialog's content view holds the QR ImageView as child 0; its bitmap must decode back
        // to the user's invite code.
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(code, decode(((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap()));
        click(a, R.id.share);
        // Share starts a chooser that wraps an ACTION_SEND intent carrying the share text.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches("示例物流，http://.*/fenxiang1\\.html"));
    }

    // Feedback (empty refused), the user agreement and about us.
    @Test
    public void feedbackAndTexts() {
        MainActivity main = startApp(newPhone());
        Activity a = fromMy(main, R.id.notice_for);
        click(a, R.id.sure);
        // An empty feedback is refused before any request.
        assertEquals("请填写反馈内容", toast());
        type(a, R.id.content, "司机很准时");
        click(a, R.id.sure);
        waitFor(a::isFinishing);
        assertEquals("感谢您的反馈", toast());
        // The newest feedback is the last element of the backend's list.
        JSONObject f = backend.feedback.get(backend.feedback.size() - 1);
        assertEquals("司机很准时", f.getString("content"));
        assertEquals(Data.getUserInfo().getUserId(), f.getString("userId"));
        // These rows are clicked on main, which still shows the my tab.
        click(main, R.id.user_xieyi);
        assertTrue(texts(next(main).getWindow().getDecorView()).contains("嘟嘟快运用户协议\n\n1. 用户通过本应用发布货运订单"));
        click(main, R.id.about_us);
        assertTrue(texts(next(main).getWindow().getDecorView()).contains("嘟嘟快运是一款同城货运叫车应用"));
    }
}
