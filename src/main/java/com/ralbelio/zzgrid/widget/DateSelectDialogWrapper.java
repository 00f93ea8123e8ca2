/*
 * Shows a year/month/day picker made of three WheelView controls inside a MaterialDialog and
 * reports the chosen date through DateSelectorFinishListener. show and showBirthiday follow the
 * same steps. They fill the year, month and day wheels with zero-padded strings and select the
 * passed values, or today's where a value is not listed. They wire the year and month wheels to
 * setDayItems so the day list matches that month's length. The day list is built after the year
 * and month wheels are filled, because its length is read from their selections. On confirm the
 * three selected strings are parsed to ints and handed to the listener, and the dialog is
 * dismissed.
 */
package com.ralbelio.zzgrid.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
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

public class DateSelectDialogWrapper {
    public interface DateSelectorFinishListener {
        /**
         * Receives the confirmed date as plain numbers: month from 1 to 12 and day from 1 to that
         * month's last day.
         */
        void finish(int year, int month, int day);
    }

    /**
     * Half-width of the general year range: the list runs from 20 years before the current year to
     * 20 after, giving 41 entries with the current year at index 20.
     */
    private static final int DIFF_YEAR = 20;

    /**
     * Span of the birthday year range: 150 years back up to the current year, giving 151 entries
     * with the current year at the last index, 150.
     */
    private static final int DIFF_YEAR_BIRTHDAY = 150;

    /**
     * 显示时间选择对话框
     *
     * @param context
     * @param year
     * @param month
     * @param day
     * @param listener
     */
    public static void show(@NonNull Context context, int year, int month, int day,DateSelectorFinishListener listener) {
        // Current time, used for the year range and as the fallback month and day when the passed
        // values are not in their lists.
        DateTime dateTime = new DateTime();
        // 获取对话框布局
        View timeSelectView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_select_month, null);
        // 年部分控件
        final WheelView yearWheelView = (WheelView) timeSelectView.findViewById(R.id.year_wheel);
        // 月部分控件
        final WheelView monthWheelView = (WheelView) timeSelectView.findViewById(R.id.month_wheel);
        // 日部分控件
        final WheelView dayWheelView = (WheelView) timeSelectView.findViewById(R.id.day_wheel);
        // 设置year数据
        List<String> years = new ArrayList<>();
        // Years are padded to four digits so that a passed year formatted the same way can be
        // found with contains.
        for (int i = dateTime.getYear() - DIFF_YEAR; i <= dateTime.getYear() + DIFF_YEAR; i++) {
            years.add(String.format("%04d", i));
        }
        String yearFormatStr = String.format("%04d",year);
        // A year outside the range falls back to index DIFF_YEAR, the current year; for example
        // 1900 is not in the list, so the wheel starts on this year.
        int setYearPositon = (years.contains(yearFormatStr)) ? years.indexOf(yearFormatStr) : DIFF_YEAR;
        yearWheelView.setItems(years, setYearPositon);
        yearWheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                // Rebuilds the day list for the newly picked year with the current month and day
                // selections, so February's length follows the picked year.
                setDayItems(dayWheelView, Integer.parseInt(item), Integer.parseInt(monthWheelView.getSelectedItem()), Integer.parseInt(dayWheelView.getSelectedItem()));
            }
        });

        // 设置month数据
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(String.format("%02d", i));
        }
        String monthFormatStr = String.format("%02d", month);
        // Months are "01" to "12"; a month outside 1-12, such as 0 or 13, falls back to the
        // current month, whose index is its number minus one.
        int setMonthPositon = (months.contains(monthFormatStr)) ? months.indexOf(monthFormatStr) : dateTime.getMonthOfYear() - 1;
        monthWheelView.setItems(months, setMonthPositon);
        monthWheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                // Same rebuild as the year wheel, keyed on the new month.
                setDayItems(dayWheelView, Integer.parseInt(yearWheelView.getSelectedItem()), Integer.parseInt(item), Integer.parseInt(dayWheelView.getSelectedItem()));
            }
        });

        // 设置day数据
        List<String> days = new ArrayList<>();
        // The first day list takes its length from the passed year and month. It is rebuilt when
        // the year or month wheel changes.
        int maxDay = new DateTime(Integer.parseInt(yearWheelView.getSelectedItem()), Integer.parseInt(monthWheelView.getSelectedItem()), 1, 0, 0).dayOfMonth().getMaximumValue();
        for (int i = 1; i <= maxDay; i++) {
            days.add(String.format("%02d", i));
        }
        String dayFormatStr = String.format("%02d", day);
        // A day missing from the list falls back to today's day number minus one as the index.
        int setDayPositon = (days.contains(dayFormatStr)) ? days.indexOf(dayFormatStr) : dateTime.getDayOfMonth() - 1;
        dayWheelView.setItems(days, setDayPositon);

        final MaterialDialog materialDialog = DialogUtil.buildCustomeViewDialog(context, timeSelectView, false);
        TextView btnComfirm = (TextView) timeSelectView.findViewById(R.id.tv_comfirm);
        btnComfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener only skips the callback; the dialog is still dismissed.
                if (listener != null) {
                    listener.finish(Integer.parseInt(yearWheelView.getSelectedItem()),
                            Integer.parseInt(monthWheelView.getSelectedItem()),
                            Integer.parseInt(dayWheelView.getSelectedItem())
                    );
                }
                materialDialog.dismiss();
            }
        });
        Window window = materialDialog.getWindow();
        // No dim and a transparent window background, so only the layout's own drawing shows
        // around the wheels.
        window.setDimAmount(0f);
        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));
        materialDialog.show();
    }


    /**
     * 显示时间选择对话框（用于生日选择）
     *
     * @param context
     * @param year
     * @param month
     * @param day
     * @param listener
     */
    public static void showBirthiday(@NonNull Context context, int year, int month, int day,DateSelectorFinishListener listener) {
        // Same flow as show; only the year range and its fallback index differ.
        DateTime dateTime = new DateTime();
        // 获取对话框布局
        View timeSelectView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_select_month, null);
        // 年部分控件
        final WheelView yearWheelView = (WheelView) timeSelectView.findViewById(R.id.year_wheel);
        // 月部分控件
        final WheelView monthWheelView = (WheelView) timeSelectView.findViewById(R.id.month_wheel);
        // 日部分控件
        final WheelView dayWheelView = (WheelView) timeSelectView.findViewById(R.id.day_wheel);
        // 设置year数据
        List<String> years = new ArrayList<>();
        for (int i = dateTime.getYear() - DIFF_YEAR_BIRTHDAY; i <= dateTime.getYear(); i++) {
            years.add(String.format("%04d", i));
        }
        String yearFormatStr = String.format("%04d",year);
        // Falls back to index 150, the current year, when the passed year is more than 150 years
        // back or lies in the future.
        int setYearPositon = (years.contains(yearFormatStr)) ? years.indexOf(yearFormatStr) : DIFF_YEAR_BIRTHDAY;
        yearWheelView.setItems(years, setYearPositon);
        yearWheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                setDayItems(dayWheelView, Integer.parseInt(item), Integer.parseInt(monthWheelView.getSelectedItem()), Integer.parseInt(dayWheelView.getSelectedItem()));
            }
        });

        // 设置month数据
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(String.format("%02d", i));
        }
        String monthFormatStr = String.format("%02d", month);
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
        int maxDay = new DateTime(Integer.parseInt(yearWheelView.getSelectedItem()), Integer.parseInt(monthWheelView.getSelectedItem()), 1, 0, 0).dayOfMonth().getMaximumValue();
        for (int i = 1; i <= maxDay; i++) {
            days.add(String.format("%02d", i));
        }
        String dayFormatStr = String.format("%02d", day);
        int setDayPositon = (days.contains(dayFormatStr)) ? days.indexOf(dayFormatStr) : dateTime.getDayOfMonth() - 1;
        dayWheelView.setItems(days, setDayPositon);

        final MaterialDialog materialDialog = DialogUtil.buildCustomeViewDialog(context, timeSelectView, false);
        TextView btnComfirm = (TextView) timeSelectView.findViewById(R.id.tv_comfirm);
        btnComfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.finish(Integer.parseInt(yearWheelView.getSelectedItem()),
                            Integer.parseInt(monthWheelView.getSelectedItem()),
                            Integer.parseInt(dayWheelView.getSelectedItem())
                    );
                }
                materialDialog.dismiss();
            }
        });
        Window window = materialDialog.getWindow();
        window.setDimAmount(0f);
        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));
        materialDialog.show();
    }

    /**
     * Opens the general picker preselected on today's date.
     */
    public static void show(@NonNull Context context, DateSelectorFinishListener listener) {
        DateTime dateTime = new DateTime();
        show(context, dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth(),listener);
    }

    /**
     * Replaces the day wheel's items with 1 up to the last day of the given month, using Joda's
     * maximum day-of-month for that year and month (29 for February in a leap year, 28 otherwise).
     * The previous day is kept if it still exists; otherwise day 1 is selected, so day 31 moving
     * to a 30-day month gives index 0. These items are unpadded, such as "1", which
     * Integer.parseInt reads the same as "01".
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
