package utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a text through Android's share chooser (ACTION_SEND, text/plain). The name is kept from
 * the callers; no share SDK is used.
 */
public class UmengShareUtils {
    private Activity mActivity;
    private String mText;

    public UmengShareUtils(Activity activity, String text) {
        mActivity = activity;
        mText = text;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, mText);
        mActivity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
