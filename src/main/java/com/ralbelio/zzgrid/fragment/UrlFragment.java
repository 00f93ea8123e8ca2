package com.ralbelio.zzgrid.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralbelio.base.ui.fragments.BaseFragment;

/**
 * 网页：标题为参数"title"，加载参数"url"(登录时已把会话cookie写入WebView)
 */
public class UrlFragment extends BaseFragment {
    private WebView mWebView;

    @Override
    public View getContentView() {
        mWebView = new WebView(mContext);
        mWebView.setWebViewClient(new WebViewClient());
        return mWebView;
    }

    @Override
    public void findViews() {
    }

    @Override
    public void initHeader() {
        header.setTitle(getArguments().getString("title"));
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initContent() {
        mWebView.loadUrl(getArguments().getString("url"));
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
