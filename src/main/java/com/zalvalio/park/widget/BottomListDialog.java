/*
 * Dialog that lists an array of strings and reports the tapped row's index to an OnAddListener.
 * The list is built in onCreate, which runs when the dialog is first shown. Only the
 * three-argument constructor sets the items and context that the adapter uses; the other
 * constructors leave both unset. Tapping a row does not dismiss the dialog.
 */
package com.zalvalio.park.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalvalio.park.R;

/**
 * 功能：底部列表Dialog
 */
public class BottomListDialog extends Dialog {
    private ListView mListview;
    private String[] data;
    private Context context;
    private OnAddListener listener;

    public BottomListDialog(Context context) {
        super(context);
    }

    public BottomListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BottomListDialog(Context context, int themeResId, String[] data) {
        super(context, themeResId);
        this.data = data;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_list_pop);
        initView();
    }

    private void initView() {
        mListview = (ListView) findViewById(R.id.dialog_bottom_listview);
        mListview.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, data));
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is read at click time, so setListener may be called before or after
                // showing; without one, taps do nothing.
                if (listener != null) {
                    listener.onAdd(position);
                }
            }
        });
    }

    /**
     * 列表项点击的接口回调
     */
    public interface OnAddListener {
        void onAdd(int position);
    }

    public void setListener(OnAddListener listener) {
        this.listener = listener;
    }
}
