package com.zalvalio.park.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.zalvalio.open.widget.X5WebView;
import com.zalvalio.park.R;
import com.zalvalio.park.widget.RxTitleBar;

public class MapsActivity extends AppCompatActivity {


    private RxTitleBar titleBar;
    private X5WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        titleBar = (RxTitleBar) findViewById(R.id.titleBar);
        webView = (X5WebView) findViewById(R.id.webView);

        titleBar.setTitle("钱江公园");
        webView.loadUrl("http://park-api.example/park/v1/single_page/getMapLocation");


    }

}
