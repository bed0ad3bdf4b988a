/*
 * Title bar built entirely in code. The constructor creates a back icon on the left, a centered
 * single-line title, and a right area with an optional icon and optional text, then applies the
 * rxTitle and rxRightText attributes. A back tap finishes the Activity found by unwrapping the
 * context. A tap on the right area goes to the TitleBarClickListener if one is set. onMeasure
 * forces the height to 48dp.
 */
package com.zalvalio.park.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvalio.park.R;

/**
 * 标题栏：左边返回（关闭当前页面），中间标题，右边文字或图标。
 * 布局里用 app:rxTitle 和 app:rxRightText 设置标题和右侧文字。
 * 右侧区域的 id 是 R.id.ll_right，页面也可以直接给它设置点击事件。
 */
public class RxTitleBar extends RelativeLayout {

    /**
     * One gray for the back icon tint, the title and the right text.
     */
    private static final int TEXT_COLOR = Color.parseColor("#333333");

    private TextView mTvTitle;
    private LinearLayout mLlRight;
    private ImageView mIvRight;
    private TextView mTvRight;
    private TitleBarClickListener mListener;

    public RxTitleBar(Context context) {
        this(context, null);
    }

    public RxTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RxTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A background set in XML or by a style is kept; only a missing one becomes white.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // 48dp in pixels, used for the back button's width and height and for the height of the
        // title and right area. At density 3 it is 48 × 3 + 0.5 = 144.5, stored as 144.
        int height = dp(48);

        // 左边：返回
        ImageView ivBack = new ImageView(context);
        Drawable back = AppCompatResources.getDrawable(context, R.drawable.abc_ic_ab_back_material);
        if (back != null) {
            // mutate gives this view its own drawable state, so the tint does not change the same
            // icon where other screens show it.
            back = DrawableCompat.wrap(back.mutate());
            DrawableCompat.setTint(back, TEXT_COLOR);
            ivBack.setImageDrawable(back);
        }
        ivBack.setScaleType(ImageView.ScaleType.CENTER);
        ivBack.setContentDescription("返回");
        LayoutParams backParams = new LayoutParams(height, height);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(ivBack, backParams);
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no Activity is found, the back tap does nothing.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        // 中间：标题
        mTvTitle = new TextView(context);
        mTvTitle.setTextColor(TEXT_COLOR);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setMaxLines(1);
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        // Keeps 160dp of the screen width outside the title, 80dp per side since the title is
        // centered. On a 1080px-wide screen at density 3, the cap is 1080 - 480 = 600px, and
        // longer text ends in an ellipsis.
        mTvTitle.setMaxWidth(getResources().getDisplayMetrics().widthPixels - dp(160));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTvTitle, titleParams);

        // 右边：图标和文字
        mLlRight = new LinearLayout(context);
        // The fixed id lets pages find this area. A page that sets its own OnClickListener on it
        // replaces the one set below, and setTitleBarClickListener then no longer fires.
        mLlRight.setId(R.id.ll_right);
        mLlRight.setOrientation(LinearLayout.HORIZONTAL);
        mLlRight.setGravity(Gravity.CENTER_VERTICAL);
        mLlRight.setPadding(dp(12), 0, dp(12), 0);
        mIvRight = new ImageView(context);
        // Stays hidden and takes no space until setRightIcon shows it.
        mIvRight.setVisibility(GONE);
        mLlRight.addView(mIvRight, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mTvRight = new TextView(context);
        mTvRight.setTextColor(TEXT_COLOR);
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvRight.setMaxLines(1);
        // Stays hidden and takes no space until setRightText gets non-empty text.
        mTvRight.setVisibility(GONE);
        mLlRight.addView(mTvRight, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(mLlRight, rightParams);
        mLlRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightClick();
                }
            }
        });

        // Read only after all child views exist, because setTitle and setRightText write to them.
        // A missing attribute gives null, which leaves the title blank and keeps the right text
        // hidden.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RxTitleBar);
            setTitle(a.getString(R.styleable.RxTitleBar_rxTitle));
            setRightText(a.getString(R.styleable.RxTitleBar_rxRightText));
            // Returns the TypedArray for reuse, so it must come after the last read.
            a.recycle();
        }
    }

    /**
     * 标题栏高度固定 48dp
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is replaced with an exact 48dp whatever layout_height says; the width
        // spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY));
    }

    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    /**
     * 右侧文字；空时隐藏
     */
    public void setRightText(CharSequence text) {
        mTvRight.setText(text);
        // Both null and "" hide the text, since TextUtils.isEmpty covers both.
        mTvRight.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * 右侧图标，显示在右侧文字之前
     */
    public void setRightIcon(int resId) {
        mIvRight.setImageResource(resId);
        // Appears before the text because it was added to the row first.
        mIvRight.setVisibility(VISIBLE);
    }

    /**
     * 右侧区域被点击时回调；返回键不受影响，总是关闭当前页面
     */
    public void setTitleBarClickListener(TitleBarClickListener listener) {
        mListener = listener;
    }

    private int dp(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 12dp at density 2.625 is
        // 31.5 + 0.5 = 32 pixels.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Activity findActivity(Context context) {
        // Walks the base contexts, because a view's context can be a wrapper around the Activity,
        // such as a theme wrapper. A chain without an Activity ends at a plain context and returns
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The only callback, used for the right area; the back button does not use it.
     */
    public interface TitleBarClickListener {
        /** 右侧文字或图标被点击 */
        void onRightClick();
    }
}
