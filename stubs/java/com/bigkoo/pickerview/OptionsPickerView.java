package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Android-PickerView 3's OptionsPickerView (com.bigkoo.pickerview, not served by any
 * registry): a dialog of up to three wheels (NumberPickers) over option lists, answering the
 * OnOptionsSelectListener with the chosen indexes when confirmed. The wheels carry the ids
 * options1, options2 and options3 of the app's resources, so callers can find and hide them.
 * setPicker links the levels (the second list depends on the first choice, the third on both);
 * setNPicker gives three independent lists. Items show as their toString().
 */
public class OptionsPickerView {

    /** Told the chosen index of each wheel (0 for a hidden or empty one) and the confirm button. */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final AlertDialog dialog;
    private final LinearLayout content;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<?> options1Items = Collections.emptyList();
    private List<? extends List<?>> options2Items;
    private List<? extends List<? extends List<?>>> options3Items;
    private List<?> independent2;
    private List<?> independent3;

    private OptionsPickerView(final Builder builder) {
        Context context = builder.context;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < wheels.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            int id = context.getResources().getIdentifier("options" + (i + 1), "id", context.getPackageName());
            if (id != 0) {
                wheel.setId(id);
            }
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(false);
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextColor(builder.textColorCenter);
                if (builder.contentTextSize > 0) {
                    wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize,
                            context.getResources().getDisplayMetrics()));
                }
            }
            content.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            wheels[i] = wheel;
        }
        wheels[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (options2Items != null) {
                    fill(wheels[1], level2());
                    fill(wheels[2], level3());
                }
            }
        });
        wheels[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (options3Items != null) {
                    fill(wheels[2], level3());
                }
            }
        });
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        View divider = new View(context);
        divider.setBackgroundColor(builder.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(content);

        dialog = new AlertDialog.Builder(context)
                .setTitle(builder.titleText)
                .setView(root)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (builder.listener != null) {
                            builder.listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(),
                                    wheels[2].getValue(), dialog.getButton(DialogInterface.BUTTON_POSITIVE));
                        }
                    }
                })
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.cancelColor);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.submitColor);
            }
        });
    }

    /** Linked lists: the second level per first choice, the third per first and second choice. */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        this.options1Items = options1Items == null ? Collections.emptyList() : options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wheels[1].setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wheels[2].setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        fill(wheels[0], this.options1Items);
        fill(wheels[1], level2());
        fill(wheels[2], level3());
    }

    /** Three independent lists, one per wheel. */
    public void setNPicker(List<?> options1Items, List<?> options2Items, List<?> options3Items) {
        this.options2Items = null;
        this.options3Items = null;
        independent2 = options2Items;
        independent3 = options3Items;
        fill(wheels[0], options1Items);
        fill(wheels[1], options2Items);
        fill(wheels[2], options3Items);
    }

    /** A view of the picker, such as a wheel by its id. */
    public View findViewById(int id) {
        return content.findViewById(id);
    }

    public void show() {
        dialog.show();
    }

    private List<?> level2() {
        if (options2Items == null) {
            return independent2;
        }
        int first = wheels[0].getValue();
        return first < options2Items.size() ? options2Items.get(first) : null;
    }

    private List<?> level3() {
        if (options3Items == null) {
            return options2Items == null ? independent3 : null;
        }
        int first = wheels[0].getValue();
        int second = wheels[1].getValue();
        if (first < options3Items.size() && second < options3Items.get(first).size()) {
            return options3Items.get(first).get(second);
        }
        return null;
    }

    /** Shows the items on the wheel from the first; an empty list shows one blank row. */
    private static void fill(NumberPicker wheel, List<?> items) {
        String[] labels;
        if (items == null || items.isEmpty()) {
            labels = new String[]{""};
        } else {
            labels = new String[items.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = String.valueOf(items.get(i));
            }
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
    }

    /** Sets up an OptionsPickerView: its listener, title and colours. */
    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText;
        private int dividerColor = Color.LTGRAY;
        private int textColorCenter = Color.BLACK;
        private int cancelColor = Color.GRAY;
        private int submitColor = Color.BLACK;
        private int contentTextSize;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        /** The colour of the line between the title and the wheels. */
        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        /** The colour of the wheels' items. */
        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        /** The size of the wheels' items, in sp. */
        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
