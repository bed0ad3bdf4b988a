package com.zalvalio.open.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zalvalio.open.tool.RxToastTool;

/**
 * 界面基类：onCreate 里设置 getLayoutId() 的布局，然后依次调用 initView、initEvent、initData
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 当前界面
     */
    protected Context mContext;

    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        RxToastTool.init(this);
        setContentView(getLayoutId());
        View contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        initView(savedInstanceState, contentView);
        initEvent();
        initData();
    }

    /**
     * 布局id
     */
    public abstract int getLayoutId();

    /**
     * 初始化控件，view 为布局的根控件
     */
    public abstract void initView(Bundle savedInstanceState, View view);

    /**
     * 设置监听
     */
    public abstract void initEvent();

    /**
     * 加载数据
     */
    public abstract void initData();

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示加载中对话框，已显示或界面已结束时不做什么
     */
    public void showLoading() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 关闭加载中对话框，可重复调用
     */
    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        mLoadingDialog = null;
        super.onDestroy();
    }
}
