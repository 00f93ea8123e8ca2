package com.ralbelio.base.utils;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 对话框
 */
public class DialogUtil {

    /** 等待对话框(未显示) */
    public static MaterialDialog buildProgressDialog(Context context) {
        // Indeterminate and not cancelable, so the caller must dismiss it.
        return new MaterialDialog.Builder(context)
                .content("请稍候...")
                .progress(true, 0)
                .cancelable(false)
                .build();
    }

    /**
     * Same as the titled variant, with no title.
     */
    public static MaterialDialog buildSimpleDialog(Context context, String content, String positive, String negative,
                                                   boolean cancelable, MaterialDialog.SingleButtonCallback onPositive,
                                                   MaterialDialog.SingleButtonCallback onNegative) {
        return buildSimpleDialog(context, null, content, positive, negative, cancelable, onPositive, onNegative);
    }

    public static MaterialDialog buildSimpleDialog(Context context, String title, String content, String positive, String negative,
                                                   boolean cancelable, MaterialDialog.SingleButtonCallback onPositive,
                                                   MaterialDialog.SingleButtonCallback onNegative) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(positive)
                .negativeText(negative)
                .cancelable(cancelable);
        // A null or empty title leaves the dialog without a title.
        if (title != null && title.length() > 0) {
            builder.title(title);
        }
        // A null callback registers nothing for that button.
        if (onPositive != null) {
            builder.onPositive(onPositive);
        }
        if (onNegative != null) {
            builder.onNegative(onNegative);
        }
        return builder.build();
    }

    /** 自定义View的对话框(未显示) */
    public static MaterialDialog buildCustomeViewDialog(Context context, View view, boolean wrapInScrollView) {
        // With wrapInScrollView the view is placed inside a ScrollView, for content taller than
        // the dialog.
        return new MaterialDialog.Builder(context)
                .customView(view, wrapInScrollView)
                .build();
    }
}
