package com.ralbelio.base;

import android.view.View;

/**
 * These are the steps a screen implements to build its view, find its controls, and fill them in.
 */
public interface ICommonAction {

    // 得到ContentView进行显示
    View getContentView();

    // 查找各个控件
    void findViews();

    // 初始化内容
    void initContent();

    // 初始化头部
    void initHeader();

    // 设置Listener
    void setListener();
}
