/*
 * Full-screen zoomable image viewer: it loads the image at Define.BASEADDR1 plus the "position"
 * extra into a PhotoView using the shared display options, and closes on a tap.
 */
package com.example.cosin.dudukuaiyun;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import config.Define;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoviewActivity extends AppCompatActivity {
    private PhotoView mPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewpager);
        mPhoto = (PhotoView) findViewById(R.id.view_photo);
        String position = getIntent().getStringExtra("position");
        // The extra is used as a path appended to the base address; a null extra would be appended
        // as the text "null".
        ImageLoader.getInstance().displayImage(Define.BASEADDR1+position, mPhoto, Define.getDisplayImageOptions());
        mPhoto.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View v, float x, float y) {
                finish();
            }
        });

    }
}
