/*
 * Acts as a modal notice shown when the login has expired. On load it clears the cached user and
 * posts an "updateUserData" MessageEvent. Its single button opens LoginActivity and closes the
 * dialog. The static isFront flag brackets the Activity's lifetime, so outside code can tell
 * whether one is already showing.
 */
package com.zalvalio.park.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录失效提示（对话框样式，主题 DialogActivity），由 LogoutReceiver 打开：
 * 清除本地用户并通知"我的"页刷新，点按钮去重新登录。
 */
public class LogoutDialogActivity extends BaseActivity {

    /**
     * 本界面存在期间（onCreate 到 onDestroy）为 true，LogoutReceiver 据此不再打开第二个
     */
    public static boolean isFront = false;

    private TextView mTvLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets isFront before calling super.onCreate, so the flag is already true while the base
        // class builds the screen.
        isFront = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_logout_dialog;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // 点对话框外面不关闭
        setFinishOnTouchOutside(false);
        mTvLogin = (TextView) findViewById(R.id.tv_login);
    }

    @Override
    public void initEvent() {
        mTvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts login first and only then finishes this dialog, so the user never lands
                // back on an empty stack position.
                RxActivityTool.skipActivity(mContext, LoginActivity.class);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // token 已失效：清掉本地用户，"我的"页收到事件后显示未登录
        UserCache.clear(this);
        // Subscribers must match the exact string "updateUserData" to react. Renaming it here
        // silently stops the refresh.
        EventBus.getDefault().post(new MessageEvent("updateUserData"));
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so a new notice can be opened once this one is gone.
        isFront = false;
        super.onDestroy();
    }
}
