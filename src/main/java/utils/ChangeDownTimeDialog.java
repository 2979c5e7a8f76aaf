/*
 * Shows an AlertDialog with three side-by-side pickers built with ChangeUpTimeDialog's package
 * helpers. On confirm it hands the chosen labels, not indices, to the listener; cancel just closes
 * the dialog with no callback.
 */
package utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Unload time picker: day ("今天", "明天", then "M月D日" up to a week ahead), hour ("<n>时") and
 * minute ("<n>分" in steps of 10).
 */
public class ChangeDownTimeDialog {

    public interface OnBirthListener {
        void onClick(String selectMonth_day, String selectHour, String selectMinute);
    }

    private Context mContext;
    private OnBirthListener mListener;

    public ChangeDownTimeDialog(Context context) {
        mContext = context;
    }

    public void setBirthdayListener(OnBirthListener listener) {
        mListener = listener;
    }

    public void show() {
        // The labels are rebuilt each time show() runs, so "今天" and the dates follow the day the
        // dialog opens.
        final String[] days = ChangeUpTimeDialog.days();
        // There is no immediate-use entry here, so index n is hour n, from 0 to 23.
        final String[] hours = new String[24];
        for (int i = 0; i < 24; i++) {
            hours[i] = i + "时";
        }
        final String[] minutes = ChangeUpTimeDialog.minutes();
        LinearLayout layout = new LinearLayout(mContext);
        final NumberPicker day = ChangeUpTimeDialog.addPicker(layout, days);
        final NumberPicker hour = ChangeUpTimeDialog.addPicker(layout, hours);
        final NumberPicker minute = ChangeUpTimeDialog.addPicker(layout, minutes);
        new AlertDialog.Builder(mContext)
                .setTitle("卸货时间")
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // mListener must be set before confirming; each picker value indexes the
                        // same array that picker displays.
                        mListener.onClick(days[day.getValue()], hours[hour.getValue()], minutes[minute.getValue()]);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
