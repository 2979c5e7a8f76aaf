/*
 * Builds a three-column time picker in an AlertDialog and reports the chosen labels to the
 * listener on confirm. The static helpers days, minutes and addPicker are package-private, so
 * ChangeDownTimeDialog builds its columns the same way.
 */
package utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Pick-up time picker: day ("今天", "明天", then "M月D日" up to a week ahead), hour ("立即用车" or
 * "<n>时") and minute ("<n>分" in steps of 10). "立即用车" always comes back with "今天".
 */
public class ChangeUpTimeDialog {

    public interface OnBirthListener {
        void onClick(String selectMonth_day, String selectHour, String selectMinute);
    }

    private Context mContext;
    private OnBirthListener mListener;

    public ChangeUpTimeDialog(Context context) {
        mContext = context;
    }

    public void setBirthdayListener(OnBirthListener listener) {
        mListener = listener;
    }

    public void show() {
        final String[] days = days();
        // 25 entries: index 0 is the immediate option, so the label for hour n sits at index n +
        // 1, e.g. index 9 is "8时".
        final String[] hours = new String[25];
        hours[0] = "立即用车";
        for (int i = 0; i < 24; i++) {
            hours[i + 1] = i + "时";
        }
        final String[] minutes = minutes();
        LinearLayout layout = new LinearLayout(mContext);
        final NumberPicker day = addPicker(layout, days);
        final NumberPicker hour = addPicker(layout, hours);
        final NumberPicker minute = addPicker(layout, minutes);
        new AlertDialog.Builder(mContext)
                .setTitle("用车时间")
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When hour index 0 is chosen, the day picker is ignored and "今天" is sent
                        // whatever day it shows; the minute value is still passed.
                        String selectDay = hour.getValue() == 0 ? days[0] : days[day.getValue()];
                        mListener.onClick(selectDay, hours[hour.getValue()], minutes[minute.getValue()]);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * "今天", "明天", then "M月D日" (unpadded) for the five days after.
     */
    static String[] days() {
        String[] days = new String[7];
        days[0] = "今天";
        days[1] = "明天";
        Calendar calendar = Calendar.getInstance();
        // Moves to tomorrow first; each loop step then adds one more day, so index 2 is the day
        // after tomorrow and index 6 is five days after tomorrow. Calendar rolls the month and
        // year over, e.g. on 31 January index 2 reads "2月2日".
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        for (int i = 2; i < days.length; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            days[i] = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
        }
        return days;
    }

    static String[] minutes() {
        String[] minutes = new String[6];
        for (int i = 0; i < minutes.length; i++) {
            // Six entries from "0分" to "50分", index i standing for i * 10 minutes.
            minutes[i] = i * 10 + "分";
        }
        return minutes;
    }

    /**
     * Adds a picker over the given labels as an equal-width column of the layout.
     */
    static NumberPicker addPicker(LinearLayout layout, String[] values) {
        NumberPicker picker = new NumberPicker(layout.getContext());
        picker.setMinValue(0);
        // Values run from 0 to length - 1, matching the labels array, so getValue() can index it
        // directly.
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // Blocks focus on the picker's inner text field, so the value can be scrolled but not
        // typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Width 0 with weight 1 gives each picker an equal share of the row.
        layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }
}
