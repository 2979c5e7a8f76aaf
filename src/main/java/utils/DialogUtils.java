package utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * Short messages for the user, shown on the handler's thread from any thread.
 */
public class DialogUtils {

    /**
     * Shows msg as a short Toast through the application context, so it stays up when the calling
     * activity finishes right after. A null ctx (a detached fragment) shows nothing.
     */
    public static void showPopMsgInHandleThread(Context ctx, Handler handler, final String msg) {
        if (ctx == null) {
            return;
        }
        final Context appContext = ctx.getApplicationContext();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
