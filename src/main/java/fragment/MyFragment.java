/*
 * Builds the account page. onCreateView binds each row to the page it opens, and rows that need an
 * account check Data.isLogin, sending a logged-out user to the login page with request code LOGIN
 * instead. A successful LOGIN result fills in the user's name and avatar through setUserInfo,
 * which also makes the avatar clickable. Changing the avatar runs as a chain of activity results:
 * gallery or camera, then a square crop, then the cropped bitmap is scaled, saved as a JPEG, shown
 * and uploaded on a worker thread. Logout clears the login flag and resets the header and the
 * saved phone.
 */
package fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bean.UserInfo;

import com.example.cosin.dudukuaiyun.AboutUsActivity;
import com.example.cosin.dudukuaiyun.AlterUserActivit;
import com.example.cosin.dudukuaiyun.BalanceActivit;
import com.example.cosin.dudukuaiyun.ChargeStandardActivity;
import com.example.cosin.dudukuaiyun.ChooseCouponActivity;
import com.example.cosin.dudukuaiyun.LogInActivity;
import com.example.cosin.dudukuaiyun.ManageRoadActivity;
import com.example.cosin.dudukuaiyun.MyMarksActivity;
import com.example.cosin.dudukuaiyun.NoticeForActivity;
import com.example.cosin.dudukuaiyun.R;
import com.example.cosin.dudukuaiyun.ShareFriendActivity;
import com.example.cosin.dudukuaiyun.UserXieyiActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import config.Define;

import data.BaseDataService;
import data.Data;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DialogUtils;
import utils.ImageUtils;
import utils.NetConnectionException;
import utils.ProgressDialogEx;

public class MyFragment extends Fragment {
    private View view;
    private RelativeLayout user_name;
    private TextView username;
    private LinearLayout my_money;
    private LinearLayout my_coupon;
    private LinearLayout my_marks;
    private RelativeLayout my_common;
    private RelativeLayout share_friend;
    private RelativeLayout about_us;
    private RelativeLayout notice_for;
    private RelativeLayout user_xieyi;
    private RelativeLayout fare_stander;
    /**
     * Private preferences file "suyun"; the logout dialog overwrites its "phone" entry.
     */
    private SharedPreferences mPreferences;
    private LinearLayout over;
    private Button over_bt;

    private CircleImageView user_src;
    /**
     * Request codes for the avatar chain, told apart in onActivityResult after masking to 16 bits.
     */
    private static final int PHOTO_REQUEST_GALLERY = 9;// 相册
    private static final int PHOTO_REQUEST_CAMERA = 8;//照相
    private static final int PHOTO_REQUEST_CUT = 10;//裁剪
    /**
     * Timestamp file name set by gallery() or camera() before the picker opens. The camera result
     * and the crop result both build paths from it, so it must still hold the name from that same
     * pick.
     */
    private String photoNmae; //照片名称
    private String fileUlr;
    private Bitmap bm;
    /**
     * Created with the fragment; the upload thread shows its progress dialog and messages through
     * it.
     */
    private Handler handler = new Handler();
    private ProgressDialogEx progressDlgEx;

    //判断返回信息
    private static int LOGIN = 1;
    private static int ALTER = 2;
    /**
     * File the camera wrote to, rebuilt from photoNmae when the camera returns.
     */
    private File tempFile;
    /**
     * Holds the latest cropped avatar only: it is emptied before each crop is added, so an upload
     * sends that one image.
     */
    private List listBm = new ArrayList();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater
                .inflate(R.layout.fragment_my, container, false);
        progressDlgEx = new ProgressDialogEx(getContext(), handler);
        mPreferences = getActivity().getSharedPreferences("suyun",
                getActivity().MODE_PRIVATE);
        //点击进入用户编辑页面
        user_name = (RelativeLayout) view.findViewById(R.id.user_name);
        // Logout area: setUserInfo shows it and the logout dialog hides it.
        over = (LinearLayout) view.findViewById(R.id.over);
        over_bt = (Button) view.findViewById(R.id.over_bt);
        over_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOutSelector();
            }
        });


        username = (TextView) view.findViewById(R.id.username);
        user_name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user edits the profile and a logged-out user logs in. Both use
                // request LOGIN, so either successful return reloads the header.
                if (Data.isLogin()) {
                    Intent intent = new Intent(getActivity(), AlterUserActivit.class);
                    startActivityForResult(intent, LOGIN);
                } else {
                    Intent intent = new Intent(getActivity(), LogInActivity.class);
                    // Records which entry point opened the login page; in this fragment only this
                    // row sets it.
                    Data.setLoginway(1);
                    //启动带标识的页面，返回时表示登陆或者修改成功
                    startActivityForResult(intent, LOGIN);
                }

            }
        });

        //点击进入余额页面
        my_money = (LinearLayout) view.findViewById(R.id.my_money);
        my_money.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Data.isLogin()) {
                    Intent intent = new Intent(getActivity(), BalanceActivit.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LogInActivity.class);
                    startActivityForResult(intent, LOGIN);
                }

            }
        });

        //点击进入优惠券页面
        my_coupon = (LinearLayout) view.findViewById(R.id.my_coupon);
        my_coupon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Data.isLogin()) {
                    Intent intent = new Intent(getActivity(), ChooseCouponActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("key", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LogInActivity.class);
                    startActivityForResult(intent, LOGIN);
                }

            }
        });


        //点击进入我的评论页面
        my_marks = (LinearLayout) view.findViewById(R.id.my_marks);
        my_marks.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Data.isLogin()) {
                    Intent intent = new Intent(getActivity(), MyMarksActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LogInActivity.class);
                    startActivityForResult(intent, LOGIN);
                }

            }
        });


        //点击进入常用路线页面
         my_common = (RelativeLayout) view.findViewById(R.id.my_common);
        my_common.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Data.isLogin()) {
                    Intent intent = new Intent(getActivity(), ManageRoadActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LogInActivity.class);
                    startActivityForResult(intent, LOGIN);
                }

            }
        });


        //点击进入分享朋友页面
         share_friend = (RelativeLayout) view.findViewById(R.id.share_friend);
        share_friend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Data.isLogin()) {
                    Intent intent = new Intent(getActivity(), ShareFriendActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LogInActivity.class);
                    startActivityForResult(intent, LOGIN);
                }


            }
        });



        //点击进入计费标准阶体
         fare_stander = (RelativeLayout) view.findViewById(R.id.fare_stander);
        // The fare, agreement and about rows are open to everyone, with no login check.
        fare_stander.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChargeStandardActivity.class);
                startActivity(intent);

            }
        });

        //点击进入用户协议页面
        user_xieyi = (RelativeLayout) view.findViewById(R.id.user_xieyi);
        user_xieyi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserXieyiActivity.class);
                startActivity(intent);

            }
        });


        //点击进入关于我们页面
        about_us = (RelativeLayout) view.findViewById(R.id.about_us);
        about_us.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);

            }
        });

        //点击进入消息页面
        notice_for = (RelativeLayout) view.findViewById(R.id.notice_for);
        notice_for.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Data.isLogin()) {
                    Intent intent = new Intent(getActivity(), NoticeForActivity.class);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(getActivity(), LogInActivity.class);
                    startActivityForResult(intent, LOGIN);
                }
            }
        });

        // Fills the header only when already logged in; otherwise the layout's defaults stay until
        // a LOGIN result arrives.
        if (Data.isLogin()) {
            setUserInfo();
        }

        return view;
    }


    /****
     * 加载用户信息
     */
    private void setUserInfo() {
        over.setVisibility(View.VISIBLE);
        // getUserName and getIcon are called with no null check, so the user must be stored in
        // Data whenever the login flag is true.
        UserInfo userInfo = Data.getUserInfo();
        username.setText(userInfo.getUserName());
        // user_src is looked up only here, so the logout dialog and the crop result use the view
        // found on the latest call.
        user_src = (CircleImageView) view.findViewById(R.id.user_src);
        // The icon path is appended to Define.BASEADDR1 to form the address the image loader
        // fetches.
        ImageLoader.getInstance().displayImage(Define.BASEADDR1 + userInfo.getIcon(), user_src, Define.getDisplayImageOptions());
        user_src.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked again at click time because logout leaves this listener in
                // place.
                if (Data.isLogin()){
                    showPictureSelector();
                }else{
                    Intent intent = new Intent(getActivity(), LogInActivity.class);
                    startActivityForResult(intent, LOGIN);
                }

            }
        });
    }

    //用户退出登录
    private void showOutSelector() {
        // Not cancelable, so the back key and outside taps do not close it; the user must press a
        // button.
        new AlertDialog.Builder(getActivity()).setTitle("提示:是否要退出登录")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //用户退出登陆的步骤
                        Data.setIsLogin(false);
                        // Only the flag, the header and the saved phone are reset; the UserInfo
                        // stored in Data is kept.
                        over.setVisibility(View.GONE);
                        username.setText("使用手机号登录");

                        user_src.setImageResource(R.mipmap.my_icon);

                        SharedPreferences.Editor editor = mPreferences.edit();
                        // Overwrites the saved phone with the fixed value "00000" and commits the
                        // change synchronously.
                        editor.putString("phone", "00000");
                        editor.commit();


                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }


    //图片选择
    public void showPictureSelector() {

        // The positive button picks from the gallery and the negative button takes a photo.
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setPositiveButton("手机相册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gallery();


                    }
                }).setNegativeButton("拍照", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // On API level 22 and up, the camera permission is checked first. If it is
                // missing, it is requested with code 1, and onRequestPermissionsResult opens the
                // camera once it is granted.
                if (Build.VERSION.SDK_INT >= 22) {
                    if (ContextCompat.checkSelfPermission(getContext(),
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                    } else {
                        camera();
                    }
                } else {
                    camera();

                }
            }

        }).show();
    }


    /**
     * 相册
     */
    public void gallery() {
        // Reserves a file name now; the picked image is cropped and saved under this name when the
        // crop returns.
        photoNmae = getStrFromDate();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 相机
     */
    public void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //SDCard存在的时候走SDCard路径
        if (hasSdcard()) {
            // With external storage mounted, the photo is written to a timestamped file in its
            // root. Without it, no output path is given and the camera result is not cropped.
            photoNmae = getStrFromDate();
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(), photoNmae)));
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }

    /**
     * 判断当前是否有SDCard
     */
    private boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /***
     * 根据当前时间生成图片文件名
     */
    public static String getStrFromDate() {
        // Uses epoch milliseconds, so 123456 gives "123456.jpg"; two calls in the same millisecond
        // give the same name.
        Date date = new Date();
        return (date.getTime() + ".jpg");
    }

    /**
     * 裁剪方法
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Asks the system crop activity for a 1:1 crop scaled to 250 by 250 pixels, with face
        // detection off. Because return-data is true, the bitmap comes back inline in the "data"
        // extra.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);

    }

    /**
     * 显示图片
     */
    public void showImg( CircleImageView view,Bitmap bm) {
        view.setImageBitmap(bm);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Keeps the low 16 bits, where the support library puts the fragment's own request code
        // when results pass through the host activity; codes 1, 8, 9 and 10 are unchanged by the
        // mask.
        int realRequestCode=requestCode&0xffff;
        Log.d("SKX","<----------my------->"+realRequestCode+" 54985 "+resultCode);
        //判断是否登陆或修改匹配resultCode和requesetCode的值
        if (realRequestCode ==LOGIN&&resultCode==Activity.RESULT_OK){
            setUserInfo();
        }

        // The LOGIN check above is separate, so this chain handles only the avatar steps.
        if (realRequestCode == PHOTO_REQUEST_GALLERY) {
            // 从相册返回的数据
            if (data != null) {
                // 得到图片的全路径
                Uri uri = data.getData();
                // Only a non-null result is cropped; the result code itself is not checked here.
                crop(uri);
            }
        } else if (realRequestCode == PHOTO_REQUEST_CAMERA) {
            // 从相机返回的数据
            if (resultCode != Activity.RESULT_CANCELED) {
                // The photo was written only when storage was mounted, so the same check guards
                // reading it back under the name that camera() reserved.
                if (hasSdcard()) {

                    tempFile = new File(
                            Environment.getExternalStorageDirectory(), photoNmae);

                    crop(Uri.fromFile(tempFile));
                }
            }

        } else if (realRequestCode == PHOTO_REQUEST_CUT) {
            // 从剪切图片返回的数据
            if (resultCode != Activity.RESULT_CANCELED) {
                // The 250 by 250 crop is scaled to 150 by 150 and saved at JPEG quality 100, under
                // the app base path plus the reserved name.
                fileUlr = Define.getPathBase() + photoNmae;

                bm = (Bitmap) data.getParcelableExtra("data");
                bm = ImageUtils.scaleBitmap(bm, 150, 150);
                ImageUtils.saveJPEGImage(fileUlr, bm, bm.getWidth(), bm.getHeight(), 100);
                // The map carries the saved path under "path" and the bitmap under "bitmap" for
                // postIcon.
                Map map = new HashMap();
                map.put("path",fileUlr);
                map.put("bitmap",bm);
                listBm.clear();
                listBm.add(map);

                // The new avatar is shown before the upload runs and is not reverted if the upload
                // fails.
                showImg(user_src, bm);

                //图片上传
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // Network work runs off the main thread, and the dialog and messages
                            // go through handler. The finally block closes the dialog on every
                            // path, including unchecked exceptions.
                            progressDlgEx.simpleModeShowHandleThread();
                            //上传头像信息
                            JSONObject jsonObject = BaseDataService.postIcon(Data.getUserInfo().getUserId(), listBm);

                            // Any response code other than 100, or a network or JSON error, is
                            // reported as a failed upload.
                            if (jsonObject.getInt("code") != 100) {
                                DialogUtils.showPopMsgInHandleThread(getActivity(), handler, "图片上传失败");
                            }

                        } catch (NetConnectionException e) {
                            e.printStackTrace();
                            DialogUtils.showPopMsgInHandleThread(getActivity(), handler, "图片上传失败");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DialogUtils.showPopMsgInHandleThread(getActivity(), handler, "图片上传失败");
                        } finally {
                            progressDlgEx.closeHandleThread();

                        }


                    }
                }).start();


            }
        }

        // Passed on with the unmasked request code.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the camera request from showPictureSelector. An empty result array, as when
        // the request is interrupted, counts as denied.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    camera();
                } else {
                    Toast.makeText(getActivity(), "相机授权失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }
}
