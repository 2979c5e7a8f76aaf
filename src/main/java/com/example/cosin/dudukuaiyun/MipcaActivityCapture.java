/*
 * Gets a photo from the camera app and reads a QR code from it. takePicture first makes sure
 * CAMERA is granted. onRequestPermissionsResult either retries or closes the screen.
 * onActivityResult passes the returned thumbnail to decode. The capture starts by itself on a
 * fresh start and again on each scan tap.
 */
package com.example.cosin.dudukuaiyun;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Invite QR scanner: takes a picture with the system camera (ACTION_IMAGE_CAPTURE, its "data"
 * Bitmap) and decodes a QR code in it with zxing; found → RESULT_OK with String extra "code",
 * not found → a message and the screen stays, camera cancelled → finish.
 */
public class MipcaActivityCapture extends AppCompatActivity {
    /**
     * One request code serves both the permission request and the capture; neither callback
     * compares it.
     */
    private static final int TAKE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipca_capture);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        // Only on a fresh start, so a recreation such as a rotation does not open the camera a
        // second time.
        if (savedInstanceState == null) {
            takePicture();
        }
    }

    /** The manifest declares CAMERA, so the capture intent needs it granted first. */
    private void takePicture() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The user's answer arrives in onRequestPermissionsResult, which calls takePicture
            // again if access was granted.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, TAKE);
        } else {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, which Android delivers when the request is interrupted, counts as
        // a denial and closes the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePicture();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed capture ends this screen as well, with no result set.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        // Without an output URI, the camera app returns only a small thumbnail Bitmap in the data
        // extra; a missing one gives null here.
        String text = decode((Bitmap) data.getParcelableExtra("data"));
        if (text == null) {
            // The screen stays open, so the scan button can take another picture.
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
        } else {
            setResult(RESULT_OK, new Intent().putExtra("code", text));
            finish();
        }
    }

    private String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // getPixels fills a w*h array of ARGB ints row by row with stride w, so a 160×120
        // thumbnail gives 19200 entries.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            // HybridBinarizer turns the luminance values into black and white, and QRCodeReader
            // looks only for QR codes, not other barcode formats.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (ReaderException e) {
            // ReaderException covers the not-found, checksum and format errors, and each one
            // becomes null, so the caller shows the not-recognized toast.
            return null;
        }
    }
}
