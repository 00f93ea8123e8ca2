/*
 * Shows a modal picker dialog whose wheel lists strings, and reports the chosen index and text
 * when the confirm view is tapped. The String[] overload copies into a list and hands off to the
 * four-argument list overload. The PullDownOptionBean and NativeInfoBean variants first map each
 * bean to its display name in list order. Every variant clamps the start position the same way,
 * inflates the same layout, and wraps it in a MaterialDialog built by DialogUtil with a
 * transparent window. The variants set up a non-looping WheelView and read the wheel's current
 * selection only when confirm is tapped. A null or empty source shows nothing and never calls the
 * listener.
 */
package com.ralbelio.zzgrid.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralbelio.base.utils.DialogUtil;
import com.ralbelio.zzgrid.R;
import com.ralbelio.zzgrid.bean.NativeInfoBean;
import com.ralbelio.zzgrid.bean.PullDownOptionBean;
import com.ralbelio.zzgrid.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ListSelectDialogWrapper {
    /**
     * 创建列表选择器对话框
     *
     * @param context         上下文
     * @param items           数据源
     * @param initSelectPos   初始位置
     * @param finishListener  完成监听器
     */
    public static void show(Context context, String[] items, int initSelectPos, final DataSelectorFinishListener finishListener) {
        // A null or empty array returns at once, with no dialog.
        if ((items != null) && (items.length > 0)) {
            List<String> list = new ArrayList<>();
            for (String s : items) {
                list.add(s);
            }
            // Hands off to the four-argument List overload, which does the clamping and builds the
            // dialog.
            show(context, list, initSelectPos, finishListener);
        }
    }


    /**
     * Builds the picker for itemList with the same start-position clamping, wheel setup and
     * confirm handling as the four-argument list overload.
     */
    public static void show(@NonNull Context context,
                            @NonNull String title,
                            @NonNull List<String> itemList,
                            int initSelectPos,
                            final DataSelectorFinishListener dateSelectorFinishListener,
                            boolean isAutoLogin) {

        if ((itemList != null) && (itemList.size() > 0)) {
            // An out-of-range start index falls back to 2 when there are more than three items,
            // otherwise to 0. For example, five items with -1 start at index 2, and three items
            // with 7 start at index 0.
            if ((initSelectPos < 0) || (initSelectPos >= itemList.size())) {
                if (itemList.size() > 3) {
                    initSelectPos = 2;
                } else {
                    initSelectPos = 0;
                }
            }


            LayoutInflater inflater = LayoutInflater.from(context);
            // With a null root, the layout's own root LayoutParams are not applied, and the dialog
            // becomes the view's parent.
            View dialogLayout = inflater.inflate(R.layout.layout_dialog_select_list, null);

            final MaterialDialog materialDialog = DialogUtil.buildCustomeViewDialog(context, dialogLayout, false);
            // A transparent window background lets the inflated layout's own background set the
            // visible shape instead of the dialog's default frame.
            materialDialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));

            final WheelView wheelView = (WheelView) dialogLayout.findViewById(R.id.list_wheel);
            // Non-looping means the wheel stops at the first and last items instead of wrapping
            // around.
            wheelView.setIsLoop(false);
            // Selection changes are not tracked here; the result is read from the wheel when
            // confirm is tapped.
            wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index, String item) {
                }
            });

            TextView tv_comfirm = (TextView) dialogLayout.findViewById(R.id.tv_comfirm);
            // The clamped index above keeps this start position inside the item range.
            wheelView.setItems(itemList, initSelectPos);


            tv_comfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dateSelectorFinishListener != null) {
                        // Position and text come from the wheel at tap time, so they match what
                        // the user last scrolled to.
                        int position = wheelView.getSelectedPosition();
                        String value = wheelView.getSelectedItem();
                        // The listener is told first, and the dialog is dismissed only after that
                        // call returns.
                        dateSelectorFinishListener.finish(position, value);
                        // Dismisses only a dialog that is still showing.
                        if (materialDialog != null && materialDialog.isShowing()) {
                            materialDialog.dismiss();
                        }
                    }
                }
            });


            materialDialog.show();
        }
    }


    /**
     * Core list overload, which the String[] overload calls. Apart from the signature, its steps
     * match the titled overload above.
     */
    public static void show(Context context,
                            List<String> itemList,
                            int initSelectPos,
                            final DataSelectorFinishListener dateSelectorFinishListener) {

        if ((itemList != null) && (itemList.size() > 0)) {
            if ((initSelectPos < 0) || (initSelectPos >= itemList.size())) {
                if (itemList.size() > 3) {
                    initSelectPos = 2;
                } else {
                    initSelectPos = 0;
                }
            }


            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogLayout = inflater.inflate(R.layout.layout_dialog_select_list, null);

            final MaterialDialog materialDialog = DialogUtil.buildCustomeViewDialog(context, dialogLayout, false);
            materialDialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));

            final WheelView wheelView = (WheelView) dialogLayout.findViewById(R.id.list_wheel);
            wheelView.setIsLoop(false);
            wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index, String item) {
                }
            });

            TextView tv_comfirm = (TextView) dialogLayout.findViewById(R.id.tv_comfirm);
            wheelView.setItems(itemList, initSelectPos);


            tv_comfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dateSelectorFinishListener != null) {
                        int position = wheelView.getSelectedPosition();
                        String value = wheelView.getSelectedItem();
                        dateSelectorFinishListener.finish(position, value);
                        if (materialDialog != null && materialDialog.isShowing()) {
                            materialDialog.dismiss();
                        }
                    }
                }
            });


            materialDialog.show();
        }
    }

    /**
     * Shows each option's base name. The listener gets the wheel index, which is also the index
     * into pullDownList, plus the name text, so callers map back to the bean by position.
     */
    public static void showDownOption(Context context,
                                      List<PullDownOptionBean> pullDownList,
                                      int initSelectPos,
                                      final DataSelectorFinishListener dateSelectorFinishListener) {

        if ((pullDownList != null) && (pullDownList.size() > 0)) {
            // The range check uses the bean count, which equals the number of names built below.
            if ((initSelectPos < 0) || (initSelectPos >= pullDownList.size())) {
                if (pullDownList.size() > 3) {
                    initSelectPos = 2;
                } else {
                    initSelectPos = 0;
                }
            }


            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogLayout = inflater.inflate(R.layout.layout_dialog_select_list, null);

            final MaterialDialog materialDialog = DialogUtil.buildCustomeViewDialog(context, dialogLayout, false);
            materialDialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));

            final WheelView wheelView = (WheelView) dialogLayout.findViewById(R.id.list_wheel);
            wheelView.setIsLoop(false);
            wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index, String item) {
                }
            });

            TextView tv_comfirm = (TextView) dialogLayout.findViewById(R.id.tv_comfirm);
            // Names are added in list order, so wheel index i always stands for
            // pullDownList.get(i).
            ArrayList<String> names = new ArrayList<>();
            for (int i = 0; i < pullDownList.size(); i++) {
                names.add(pullDownList.get(i).getBaseName());
            }
            wheelView.setItems(names, initSelectPos);


            tv_comfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dateSelectorFinishListener != null) {
                        int position = wheelView.getSelectedPosition();
                        String value = wheelView.getSelectedItem();
                        dateSelectorFinishListener.finish(position, value);
                        if (materialDialog != null && materialDialog.isShowing()) {
                            materialDialog.dismiss();
                        }
                    }
                }
            });


            materialDialog.show();
        }
    }

    /**
     * Same flow as showDownOption, but each NativeInfoBean's name is shown, and the reported
     * position indexes into nativeInfo.
     */
    public static void showNative(Context context,
                                  List<NativeInfoBean> nativeInfo,
                                  int initSelectPos,
                                  final DataSelectorFinishListener dateSelectorFinishListener) {

        if ((nativeInfo != null) && (nativeInfo.size() > 0)) {
            if ((initSelectPos < 0) || (initSelectPos >= nativeInfo.size())) {
                if (nativeInfo.size() > 3) {
                    initSelectPos = 2;
                } else {
                    initSelectPos = 0;
                }
            }


            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogLayout = inflater.inflate(R.layout.layout_dialog_select_list, null);

            final MaterialDialog materialDialog = DialogUtil.buildCustomeViewDialog(context, dialogLayout, false);
            materialDialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));

            final WheelView wheelView = (WheelView) dialogLayout.findViewById(R.id.list_wheel);
            wheelView.setIsLoop(false);
            wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index, String item) {
                }
            });

            TextView tv_comfirm = (TextView) dialogLayout.findViewById(R.id.tv_comfirm);
            ArrayList<String> names = new ArrayList<>();
            for (int i = 0; i < nativeInfo.size(); i++) {
                // One name per bean, in order, keeps wheel positions aligned with nativeInfo
                // indices.
                names.add(nativeInfo.get(i).getName());
            }
            wheelView.setItems(names, initSelectPos);


            tv_comfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dateSelectorFinishListener != null) {
                        int position = wheelView.getSelectedPosition();
                        String value = wheelView.getSelectedItem();
                        dateSelectorFinishListener.finish(position, value);
                        if (materialDialog != null && materialDialog.isShowing()) {
                            materialDialog.dismiss();
                        }
                    }
                }
            });


            materialDialog.show();
        }
    }


    /**
     * 列表选择器对话框选择完成监听器
     */
    public interface DataSelectorFinishListener {
        /**
         * position is the index in the list that was shown, and value is the text displayed at
         * that index.
         */
        void finish(int position, String value);
    }
}
