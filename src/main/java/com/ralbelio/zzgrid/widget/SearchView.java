package com.ralbelio.zzgrid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 搜索输入框
 */
public class SearchView extends EditText {
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
