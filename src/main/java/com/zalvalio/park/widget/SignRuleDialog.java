/*
 * Shows the sign-in rule layout in a cancelable dialog that a tap outside it or its close view
 * dismisses.
 */
package com.zalvalio.park.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zalvalio.park.R;

/**
 * 功能：签到规则Dialog
 */
public class SignRuleDialog extends BaseDialog {

    public SignRuleDialog(Context context) {
        super(context, 0.5f, 0);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Inflated with a null parent, so the root's own layout params are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sign_rule, null);
        view.findViewById(R.id.tv_sign_rule_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
    }
}
