package utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Countdown ring for the 120 s window in which the user picks a driver.
 */
public class RoundProgressBar1 extends RoundProgressBar {

    public RoundProgressBar1(Context context, AttributeSet attrs) {
        super(context, attrs);
        max = 120;
    }
}
