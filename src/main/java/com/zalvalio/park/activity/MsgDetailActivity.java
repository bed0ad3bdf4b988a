/*
 * Shows one message passed by MessageDetailActivity as a Serializable "msg" extra, with its title
 * in the title bar and its content in a text view.
 */
package com.zalvalio.park.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.park.R;
import com.zalvalio.park.entify.MessageDetailsList;
import com.zalvalio.park.widget.RxTitleBar;

/**
 * 通知
 */
public class MsgDetailActivity extends BaseActivity {
    private RxTitleBar titleBar;
    private TextView tvMsg;
    private MessageDetailsList.rows row;

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_detail;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Views are looked up through the root view passed in rather than through the activity.
        titleBar = (RxTitleBar) view.findViewById(R.id.titleBar);
        tvMsg = (TextView) view.findViewById(R.id.tv_msg);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        // Read in initData after initView has found the views; the extra must be present and be a
        // rows object.
        row = (MessageDetailsList.rows) getIntent().getSerializableExtra("msg");

        titleBar.setTitle(row.getTitle());
        // The content gets a six-space lead-in, and every "。" is replaced by "!".
        tvMsg.setText("      "+row.getContent().replace("。","!"));
    }
}
