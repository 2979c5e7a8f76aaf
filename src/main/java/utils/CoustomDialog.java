package utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Window;
import android.widget.ImageView;

/**
 * A dialog showing one picture (the invite QR code); setImView sets it and shows the dialog.
 * Touching outside closes it.
 */
public class CoustomDialog extends Dialog {
    private ImageView mImageView;

    public CoustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mImageView = new ImageView(context);
        setContentView(mImageView);
        setCanceledOnTouchOutside(true);
    }

    /**
     * A null bitmap shows an empty dialog.
     */
    public void setImView(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
        show();
    }
}
