/*
 * Centered dialog at half dim with cancel and confirm buttons. Both buttons close it until
 * setCancelListener or setSureListener puts other handlers in place.
 */
package com.zalvalio.park.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zalvalio.park.R;

/**
 * 功能：获得积分提示Dialog（点赞等操作获得积分后弹出）
 */
public class GetIntegralSuccessDialog extends BaseDialog {

    private View mTvCancel;
    private View mTvSure;

    public GetIntegralSuccessDialog(Context context) {
        super(context, 0.5f, 0);
        setCancelable(true);
        // Inflated with no parent, so the window size comes from BaseDialog's setLayout rather
        // than the root's layout attributes.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_get_integral_success, null);
        mTvCancel = view.findViewById(R.id.tv_integral_cancel);
        mTvSure = view.findViewById(R.id.tv_integral_sure);
        // 没有设置监听时两个按钮都只关闭对话框
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        mTvCancel.setOnClickListener(dismiss);
        mTvSure.setOnClickListener(dismiss);
        // Set after BaseDialog's constructor has made its no-title request, which must come before
        // any content.
        setContentView(view);
    }

    /**
     * 取消按钮的点击
     */
    public void setCancelListener(View.OnClickListener listener) {
        // Replaces the dismiss handler, so the given listener must call dismiss itself if the
        // dialog should close; the same holds for setSureListener.
        mTvCancel.setOnClickListener(listener);
    }

    /**
     * 确定按钮的点击
     */
    public void setSureListener(View.OnClickListener listener) {
        mTvSure.setOnClickListener(listener);
    }
}
