/*
 * Shows one notice's web page. The link from the intent extra loads into a WebView with
 * JavaScript, zoom and cache-first loading enabled. A WebChromeClient feeds load progress into the
 * progress bar and hides the bar at 100. Links followed inside the page stay in the same WebView,
 * and the toolbar menu opens the feedback and about screens.
 */
package com.zalravik.MIMITMALOUT;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class NewViewPost extends ActionBarActivity {


    WebView Webview;
    ProgressBar progress;
    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_view_post);

        toolbar=(Toolbar)findViewById(R.id.appbar3);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>MIMIT TPO </font>"));

        Webview = (WebView) findViewById(R.id.webViewPost);
        Webview.getSettings().setJavaScriptEnabled(true);
        Webview.getSettings().setBuiltInZoomControls(true);
        // Uses cached copies whenever present, even stale ones, and goes to the network only
        // otherwise, so pages seen before can open without a connection.
        Webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        Webview.getSettings().setLoadWithOverviewMode(true);
        progress=(ProgressBar)findViewById(R.id.progressBar);

        // The starting intent must carry a "link" extra, as MainActivity's click listener
        // provides; without extras this call throws.
        Webview.loadUrl(getIntent().getExtras().getString("link"));
        progress.setProgress(0);
        Webview.setWebChromeClient(new MyWebChromeClient());
        Webview.setWebViewClient(new WebViewClient() {
            // Returning false keeps navigation inside this WebView instead of handing the URL to
            // another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });
    }

    public void setValue(int progress) {
        this.progress.setProgress(progress);
    }
    /**
     * Starts MainActivity with a plain intent, which runs its onCreate again and so reloads the
     * list from the database.
     */
    public void goBack(View v) {
        // goback to MainActivity
        Intent intent = new Intent(this,    MainActivity.class);
        startActivity(intent);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        boolean value = false;
        int id = item.getItemId();

        // The settings item is reported as handled but does nothing; the feedback and about ids
        // also fall through to the superclass after starting their screens.
        if (id == R.id.action_settings) { value=true; }
        else {
            if (id == R.id.feedbackForm) { startActivity(new Intent( this, Feedback.class)); }
            if (id == R.id.AboutUs) { startActivity(new Intent( this, AboutUs.class)); }
            value = super.onOptionsItemSelected(item);
        }

        return value;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }


    private class MyWebChromeClient extends WebChromeClient
    {
        public void onProgressChanged(WebView view, int newProgress) {

            setValue(newProgress);

            super.onProgressChanged(view, newProgress);

            // The bar is hidden at 100 and never shown again, so later page loads in this view
            // show no progress.
            if(newProgress==100)
            {
                progress.setVisibility(View.GONE);
            }
        }
    }
}
