/*
 * Shows a date-and-time picker with year, month, day, hour and minute wheels in a MaterialDialog
 * and reports the confirmed values through its own DateSelectorFinishListener. The year, month and
 * day wheels follow the same steps as the date-only picker, and the year and month wheels rebuild
 * the day list through setDayItems. The hour and minute wheels are hidden when the passed hour or
 * minute is 0, but they are still filled and still read on confirm. Minutes are listed at a
 * validated step, and a passed minute that is off that step moves to a nearby listed minute.
 */
package com.ralbelio.zzgrid.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralbelio.base.utils.DialogUtil;
import com.ralbelio.zzgrid.R;
import com.ralbelio.zzgrid.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class DateTimeSelectDialogWrapper {
    private static final String TAG = DateTimeSelectDialogWrapper.class.getSimpleName();

    public interface DateSelectorFinishListener {
        /**
         * Receives the confirmed values; hour is 0-23 and minute is one of the listed step values.
         */
        void finish(int year, int month, int day, int hour, int minute);
    }

    /**
     * Year range half-width: 41 years centred on the current year, which sits at index 20.
     */
    private static final int DIFF_YEAR = 20;

    /**
     * 显示时间选择对话框
     *
     * @param context
     * @param year
     * @param month
     * @param day
     * @param minutesStep 分钟步长
     * @param listener
     */
    public static void show(@NonNull Context context, int year, int month, int day, int hour, int minute, int minutesStep, DateSelectorFinishListener listener) {
        DateTime dateTime = new DateTime();
        // 获取对话框布局
        View timeSelectView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_select_time, null);
        // 年部分控件
        final WheelView yearWheelView = (WheelView) timeSelectView.findViewById(R.id.year_wheel);
        // 月部分控件
        final WheelView monthWheelView = (WheelView) timeSelectView.findViewById(R.id.month_wheel);
        // 日部分控件
        final WheelView dayWheelView = (WheelView) timeSelectView.findViewById(R.id.day_wheel);
        // 时部分控件
        final WheelView hourWheelView = (WheelView) timeSelectView.findViewById(R.id.hour_wheel);
        // 分部分控件
        final WheelView minuteWheelView = (WheelView) timeSelectView.findViewById(R.id.minute_wheel);
        // 不显示小时
        if (hour == 0) {
            // Only visibility changes here; for example, a call made at exactly midnight hides the
            // hour wheel even though "00" is selected in it.
            hourWheelView.setVisibility(View.GONE);
        }
        // 不显示分钟
        if (minute == 0) {
            minuteWheelView.setVisibility(View.GONE);
        }
        // 设置year数据
        List<String> years = new ArrayList<>();
        for (int i = dateTime.getYear() - DIFF_YEAR; i <= dateTime.getYear() + DIFF_YEAR; i++) {
            years.add(String.format("%04d", i));
        }
        String yearFormatStr = String.format("%02d", year);
        // A year outside the range selects index DIFF_YEAR, the current year.
        int setYearPositon = (years.contains(yearFormatStr)) ? years.indexOf(yearFormatStr) : DIFF_YEAR;
        yearWheelView.setItems(years, setYearPositon);
        yearWheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                // Rebuilds the day list for the new year, keeping the selected day if that month
                // still has it.
                setDayItems(dayWheelView, Integer.parseInt(item), Integer.parseInt(monthWheelView.getSelectedItem()), Integer.parseInt(dayWheelView.getSelectedItem()));
            }
        });

        // 设置month数据
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(String.format("%02d", i));
        }
        String monthFormatStr = String.format("%02d", month);
        // A month outside 1-12 falls back to the current month's index.
        int setMonthPositon = (months.contains(monthFormatStr)) ? months.indexOf(monthFormatStr) : dateTime.getMonthOfYear() - 1;
        monthWheelView.setItems(months, setMonthPositon);
        monthWheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                setDayItems(dayWheelView, Integer.parseInt(yearWheelView.getSelectedItem()), Integer.parseInt(item), Integer.parseInt(dayWheelView.getSelectedItem()));
            }
        });

        // 设置day数据
        List<String> days = new ArrayList<>();
        // The day list takes its length from the passed year and month.
        int maxDay = new DateTime(Integer.parseInt(yearWheelView.getSelectedItem()), Integer.parseInt(monthWheelView.getSelectedItem()), 1, 0, 0).dayOfMonth().getMaximumValue();
        // The year and month wheels must already hold items at this point, since the length was
        // read from their selections.
        for (int i = 1; i <= maxDay; i++) {
            days.add(String.format("%02d", i));
        }
        String dayFormatStr = String.format("%02d", day);
        // A day that is not listed falls back to today's day number minus one as the index.
        int setDayPositon = (days.contains(dayFormatStr)) ? days.indexOf(dayFormatStr) : dateTime.getDayOfMonth() - 1;
        dayWheelView.setItems(days, setDayPositon);

        // 设置hour数据
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(String.format("%02d", i));
        }
        String hourFormatStr = String.format("%02d", hour);
        // Hours "00" to "23" sit at the index equal to their value; an hour outside 0-23 selects
        // the current hour.
        int setHourPositon = (hours.contains(hourFormatStr)) ? hours.indexOf(hourFormatStr) : dateTime.getHourOfDay();
        hourWheelView.setItems(hours, setHourPositon);

        // 设置minute数据
        if (minutesStep <= 0 || minutesStep > 20 || 60 % minutesStep != 0) {// 检查步长是否合法
            // Only steps from 1 to 20 that divide 60 are kept: 1, 2, 3, 4, 5, 6, 10, 12, 15 or 20.
            // A step of 7 (60 % 7 = 4) or of 30 becomes 1, so every minute is listed.
            minutesStep = 1;
        }


        List<String> minutes = new ArrayList<>();
        // With step 15 this gives "00", "15", "30" and "45"; because the step divides 60, the last
        // entry is 60 minus the step.
        for (int i = 0; i < 60; i += minutesStep) {
            minutes.add(String.format("%02d", i));
        }
        int setMinutePositon = 0;
        String minuteFormatStr = String.format("%02d", minute);
        if (minutes.contains(minuteFormatStr)) {
            setMinutePositon = minutes.indexOf(minuteFormatStr);
        } else {
            // A minute that is not on the step picks the closest entry less than one step away.
            // With step 15 and minute 14, 0 is 14 away and 15 is 1 away, so "15" is chosen.
            if (minute >= 0 && minute < 60) {
                // 分钟非法取正确步长中最接近的数字
                int closest = minutesStep;
                // closest starts at the step, so only entries strictly nearer than one step can
                // win. Of two equally near entries, the first keeps the position: with step 10 and
                // minute 5, "00" and "10" are both 5 away and "00" is kept.
                for (String minuteStr : minutes) {
                    Integer minuteInt = Integer.parseInt(minuteStr);
                    if (Math.abs(minuteInt - minute) < closest) {
                        closest = Math.abs(minuteInt - minute);
                        setMinutePositon = minutes.indexOf(minuteStr);
                    }
                }
                if (setMinutePositon == 0) {
                    Log.i(TAG, "未匹配到合适的分钟数");
                }
            } else {
                // Minutes outside 0-59 leave the wheel on "00".
                Log.i(TAG, "未匹配到合适的分钟数");
            }
        }
        minuteWheelView.setItems(minutes, setMinutePositon);
        final MaterialDialog materialDialog = DialogUtil.buildCustomeViewDialog(context, timeSelectView, false);
        TextView btnComfirm = (TextView) timeSelectView.findViewById(R.id.tv_comfirm);
        btnComfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // If any selected item fails to parse, the exception is printed, the listener
                    // is not called and the dialog is still dismissed.
                    try {
                        listener.finish(Integer.parseInt(yearWheelView.getSelectedItem()),
                                Integer.parseInt(monthWheelView.getSelectedItem()),
                                Integer.parseInt(dayWheelView.getSelectedItem()),
                                Integer.parseInt(hourWheelView.getSelectedItem()),
                                Integer.parseInt(minuteWheelView.getSelectedItem()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                materialDialog.dismiss();
            }
        });
        Window window = materialDialog.getWindow();
        // No dim and a transparent background, as in the date-only picker.
        window.setDimAmount(0f);
        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));
        materialDialog.show();
    }

    /**
     * Opens the picker on the current date, hour and minute; a zero hour or minute read from the
     * clock hides that wheel.
     */
    public static void show(@NonNull Context context, int minuteStep, DateSelectorFinishListener listener) {
        DateTime dateTime = new DateTime();
        show(context, dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth(), dateTime.getHourOfDay(), dateTime.getMinuteOfHour(), minuteStep, listener);
    }

    /**
     * Same rebuild as the date-only picker: items run from "1" to the month's last day, and a kept
     * day above that last day resets to index 0.
     */
    private final static void setDayItems(WheelView dayWheelView, int year, int month, int day) {
        List<String> items = new ArrayList<>();
        DateTime dateTime = new DateTime(year, month, 1, 0, 0);
        int maximumValue = dateTime.dayOfMonth().getMaximumValue();
        for (int i = 1; i <= maximumValue; i++) {
            items.add(i + "");
        }
        dayWheelView.setItems(items, (day > maximumValue ? 1 : day) - 1);
    }
}
