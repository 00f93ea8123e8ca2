/*
 * Shows a dialog holding a single image that marks a sign-in or a sign-out, according to the flag.
 * Tapping the image, or cancelling the dialog, closes it.
 */
package com.ralbelio.zzgrid.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralbelio.base.utils.DialogUtil;
import com.ralbelio.zzgrid.OApplication;
import com.ralbelio.zzgrid.R;

public class PunchSuccessDialogWrapper {
    private static final String TAG = PunchSuccessDialogWrapper.class.getSimpleName();

    public static void show(Context context, boolean isSignin) {
        // Logs the files directory of the application context, not of the context passed in.
        Log.i(TAG,"运行数据目录： " + OApplication.getAppContext().getFilesDir());

        //创建对话框视图布局
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(R.layout.dialog_signon_success, null);
        ImageView iv = (ImageView)dialogLayout.findViewById(R.id.iv_bg);
        // true shows the sign-in image, false the sign-out image.
        iv.setImageResource(isSignin ? R.drawable.dialog_signin : R.drawable.dialog_signout);


        final MaterialDialog materialDialog = DialogUtil.buildCustomeViewDialog(context, dialogLayout, false);
        // A transparent window background leaves only the image's own shape visible.
        materialDialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));
        // Cancelable, so the back key can also close the dialog.
        materialDialog.setCancelable(true);

        // The image itself acts as the close control.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });

        materialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        materialDialog.show();
    }
}
