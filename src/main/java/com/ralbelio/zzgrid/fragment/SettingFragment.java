/*
 * Settings screen with three actions: it shows the app's cache size, clears that cache on tap, and
 * starts an update check through Bugly's Beta API.
 */
package com.ralbelio.zzgrid.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bugly.beta.Beta;
import com.ralbelio.base.helper.DataCleanManager;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.zzgrid.R;

import java.io.File;

public class SettingFragment extends BaseFragment {

    private LinearLayout ll_cache;
    private TextView text_view;
    private LinearLayout ll_check_update;
    private TextView text_about;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fg_setting, null);
    }

    @Override
    public void findViews() {
        text_view = (TextView) contentView.findViewById(R.id.text_view);
        ll_cache = (LinearLayout) contentView.findViewById(R.id.ll_cache);
        ll_check_update = (LinearLayout) contentView.findViewById(R.id.ll_check_update);
        text_about = (TextView) contentView.findViewById(R.id.text_about);

    }

    @Override
    public void initHeader() {
        header.setTitle("设置");

    }

    @Override
    public void initContent() {
        try {
            // Any exception while measuring the cache shows "0.00B" instead of a size.
            text_view.setText(DataCleanManager.getTotalCacheSize(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
            text_view.setText("0.00B");
        }
    }

    @Override
    public void setListener() {
        ll_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the general cache and then a "json" folder under the app's files
                // directory.
                DataCleanManager.clearAllCache(getContext());
                DataCleanManager.cleanCustomCache(getContext().getFilesDir().toString() + File.separator + "/json");
                // The label is set to "0.00B" without measuring again, so it stays at zero even if
                // some files were not deleted.
                text_view.setText("0.00B");
            }
        });
        ll_check_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update check runs on each tap, and any result is shown by the library rather
                // than by this fragment.
                Beta.checkUpgrade();//这个api用于检查更新

            }
        });
    }


}
