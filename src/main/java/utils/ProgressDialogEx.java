package utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

/**
 * A modal "please wait" spinner that is shown and closed through the handler, so both calls work
 * from any thread. Showing it again while it shows, or closing it when it does not show, does
 * nothing; it is not shown for a finishing activity.
 */
public class ProgressDialogEx {
    private Context mContext;
    private Handler mHandler;
    private ProgressDialog mDialog;

    public ProgressDialogEx(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public void simpleModeShowHandleThread() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                    return;
                }
                if (mDialog == null) {
                    mDialog = new ProgressDialog(mContext);
                    mDialog.setIndeterminate(true);
                    mDialog.setCancelable(false);
                    mDialog.setMessage("请稍候...");
                }
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
            }
        });
    }

    public void closeHandleThread() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }
}
