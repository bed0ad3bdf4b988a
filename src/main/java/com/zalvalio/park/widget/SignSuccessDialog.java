/*
 * Full-screen dialog congratulating the user on a sign-in. It shows today's points earned and the
 * points tomorrow's sign-in will give, both read from the SignInfo passed in. Tapping the
 * background view or pressing back dismisses it.
 */
package com.zalvalio.park.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalvalio.park.R;
import com.zalvalio.park.entify.SignInfo;

/**
 * 功能：签到成功提示Dialog
 */
public class SignSuccessDialog extends BaseDialog {

    public SignSuccessDialog(Context context, SignInfo signInfo) {
        super(context, 0.5f,0);
        setFullScreen();
        setCancelable(true);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sign_success, null);
        view.findViewById(R.id.ll_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView tv_sign = (TextView) view.findViewById(R.id.tv_info);
        // signInfo must not be null; both scores are concatenated into the message text.
        tv_sign.setText("恭喜你签到成功,获取" + signInfo.getTodayScore() + "积分");
        TextView tv_next = (TextView) view.findViewById(R.id.tv_next);
        tv_next.setText("明日签到可得" + signInfo.getTomorrowScore() + "积分");
        setContentView(view);
    }
}
