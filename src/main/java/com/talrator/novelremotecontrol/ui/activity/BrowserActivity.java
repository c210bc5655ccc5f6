/*
 * Shows a web page inside the app under a toolbar. createBinding inflates the layout and wraps its
 * root and WebView in a WebPageBinding. initViews casts the binding back to that type, sets up the
 * toolbar and title, and loads the page named by the launching intent's "url" extra with
 * JavaScript on.
 */
package com.talrator.novelremotecontrol.ui.activity;

import app.binding.WebPageBinding;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.talrator.novelremotecontrol.R;
import com.talrator.novelremotecontrol.base.BaseActivity;

public class BrowserActivity extends BaseActivity {
    @Override
    public ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_browser, null, false);
        WebView webView = (WebView) view.findViewById(R.id.webView);
        // A layout without the webView id fails here at once, naming the id's resource, rather
        // than later as an unexplained null.
        if (webView == null) {
            String resourceName = view.getResources().getResourceName(R.id.webView);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new WebPageBinding((LinearLayout) view, webView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initViews() {
        setSupportActionBar((Toolbar) ((WebPageBinding) binding).rootView.findViewById(R.id.toolBar));
        //显示返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // This fixed title stays only when the "title" extra is missing or empty.
        setTitle("网页浏览");
        Intent intent= this.getIntent();
        String title= intent.getStringExtra("title");
        if(!TextUtils.isEmpty(title))
            setTitle(title);

        String url = intent.getStringExtra("url");
        ((WebPageBinding) binding).webView.getSettings().setJavaScriptEnabled(true);
        ((WebPageBinding) binding).webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            // keep navigation inside this WebView
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true tells the WebView this call has already handled the link, so it
                // does not load it a second time.
                view.loadUrl(url);
                return true;
            }

        });
        ((WebPageBinding) binding).webView.loadUrl(url);
    }

    @Override
    public void initListeners() {

    }



}
