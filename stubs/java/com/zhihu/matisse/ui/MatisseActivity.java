/*
 * Stand-in for Matisse (not served here): a plain picker screen listing the image (or video) files in the device's pictures folder;
 * 确定 returns the ticked paths, at least one and at most the allowed number.
 */
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_VIDEO = "extra_video";
    public static final String EXTRA_MAX = "extra_max";
    public static final String EXTRA_THEME = "extra_theme";

    /** The extra that carries the chosen paths back. */
    protected String resultKey() {
        return EXTRA_RESULT_SELECTION_PATH;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);
        final int max = getIntent().getIntExtra(EXTRA_MAX, 1);
        MimeType type = getIntent().getBooleanExtra(EXTRA_VIDEO, false) ? MimeType.VIDEO : MimeType.IMAGE;
        final List<String> paths = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase();
                for (String ext : type.extensions) {
                    if (file.isFile() && name.endsWith("." + ext)) paths.add(file.getAbsolutePath());
                }
            }
        }
        final ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        List<String> names = new ArrayList<>();
        for (String path : paths) names.add(new File(path).getName());
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> chosen = new ArrayList<>();
                SparseBooleanArray checked = list.getCheckedItemPositions();
                for (int i = 0; i < paths.size(); i++) {
                    if (checked.get(i)) chosen.add(paths.get(i));
                }
                // As in the real picker, nothing can be confirmed until something is ticked.
                if (chosen.isEmpty()) return;
                // Any number of rows can be ticked here, and the limit is checked only on 确定,
                // unlike Matisse, which refuses the extra tick.
                if (chosen.size() > max) {
                    Toast.makeText(MatisseActivity.this, "最多只能选择" + max + "个", Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(resultKey(), chosen));
                finish();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(ok);
        setContentView(root);
    }
}
