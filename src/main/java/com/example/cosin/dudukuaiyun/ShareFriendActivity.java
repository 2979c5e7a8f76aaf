/*
 * Builds the invite screen. It sizes three background images, the share button and the app image
 * as fractions of the screen width, and shows the user's code taken from Data. Tapping the code
 * area encodes that same code into a 300×300 QR bitmap and passes it to a CoustomDialog. Tapping
 * the share area calls the share helper, which was built once in onCreate with a fixed message.
 */
package com.example.cosin.dudukuaiyun;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import data.Data;

import java.util.Hashtable;

import utils.CoustomDialog;
import utils.UmengShareUtils;

//分享给朋友
public class ShareFriendActivity extends AppCompatActivity{
    /**
     * Three full-width background images; each one's height is a fixed ratio of the screen width,
     * set in getViewMeasure1 to getViewMeasure3.
     */
    private ImageView mImageView1,mImageView2,mImageView3;
    private ImageView app;
    private LinearLayout back;
    private LinearLayout share;
    private UmengShareUtils umengShareUtils;
    /**
     * Pixel size of the generated QR bitmap, and the row stride of its pixel array, which holds
     * 300 * 300 = 90000 entries.
     */
    private int QR_WIDTH = 300, QR_HEIGHT = 300;
    private TextView text_ma;
    private LinearLayout show_yqma;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_friend);
        umengShareUtils = new UmengShareUtils(this, "示例物流，http://203.0.113.10:8080/FileManagerService/img/fenxiang/fenxiang1.html");
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mImageView1 = (ImageView) findViewById(R.id.backImage1);
        mImageView2 = (ImageView) findViewById(R.id.backImage2);
        mImageView3 = (ImageView) findViewById(R.id.backImage3);
        getViewMeasure1(mImageView1);
        getViewMeasure2(mImageView2);
        getViewMeasure3(mImageView3);
        share = (LinearLayout) findViewById(R.id.share);
        getViewMeasure4(share);
        app = (ImageView) findViewById(R.id.app);
        getViewMeasure5(app);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                umengShareUtils.share();
            }
        });
        text_ma = (TextView) findViewById(R.id.text_ma);
        // Concatenating with "" turns the user code into a String. The same final string is shown
        // in text_ma and, captured by the click listener, encoded as the QR content.
        final String code = "" + Data.getUserInfo().getUsercode();
        text_ma.setText(code);
        show_yqma = (LinearLayout) findViewById(R.id.show_yqma);
        show_yqma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoustomDialog dialog = new CoustomDialog(ShareFriendActivity.this);
                // A new bitmap is encoded on the main thread on every tap. It is null if encoding
                // threw.
                Bitmap bitmap = createQRImage(code);
                dialog.setImView(bitmap);
            }
        });
    }

    /**
     * 按屏幕宽度设置控件的大小和位置
     */
    public void getViewMeasure1(View view) {
        // Full width, with height 0.74 of the width. On a 1080 px screen this is 1080 × 799 (799.2
        // truncated by the int cast).
        int mwidth = getResources().getDisplayMetrics().widthPixels; //获取当前屏幕宽度
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(mwidth, (int) (0.74*mwidth));
        view.setLayoutParams(mParams);
    }
    public void getViewMeasure2(View view) {
        int mwidth = getResources().getDisplayMetrics().widthPixels; //获取当前屏幕宽度
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(mwidth, (int) (0.76*mwidth));
        view.setLayoutParams(mParams);
    }
    public void getViewMeasure3(View view) {
        int mwidth = getResources().getDisplayMetrics().widthPixels; //获取当前屏幕宽度
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(mwidth, (int) (0.94*mwidth));
        view.setLayoutParams(mParams);
    }
    public void getViewMeasure4(View view) {
        int mwidth = getResources().getDisplayMetrics().widthPixels; //获取当前屏幕宽度
        // The button's size and top-left margins are fractions of the width, so it keeps its place
        // over the background on any screen. At 1080 px it is 291 × 118 at offset (486, 345).
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams((int) (0.27*mwidth),(int) (0.11*mwidth));
        mParams.setMargins((int) (0.45*mwidth),(int) (0.32*mwidth),0,0);
        view.setLayoutParams(mParams);
    }
    public void getViewMeasure5(View view) {
        int mwidth = getResources().getDisplayMetrics().widthPixels; //获取当前屏幕宽度
        // A square of 0.273 of the width. At 1080 px it is 294 × 294 at offset (393, 561).
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams((int) (0.273*mwidth),(int) (0.273*mwidth));
        mParams.setMargins((int) (0.364*mwidth),(int) (0.52*mwidth),0,0);
        view.setLayoutParams(mParams);
    }
    /**
     * 生成二维码
     * */
    public Bitmap createQRImage(String url) {
        Bitmap bitmap = null;

        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT);
            // Row-major ARGB buffer: pixel (x, y) sits at y * QR_WIDTH + x, so (5, 2) is index
            // 605.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    // Set modules become opaque black and all others opaque white. The full alpha
                    // byte keeps the code visible on any dialog background.
                    if (bitMatrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
        } catch (Exception e) {
            // Any failure while encoding or building the bitmap yields null instead of throwing to
            // the click handler.
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }
}
