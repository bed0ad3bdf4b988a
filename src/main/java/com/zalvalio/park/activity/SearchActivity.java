/*
 * Search entry screen with a free-text box, a flow of hot keywords fetched from the server, and a
 * flow of stored search history. Typing and tapping search, tapping a hot tag, or tapping a
 * history tag each open SearchResultActivity with a "keyword" extra. A hot-tag tap also adds the
 * word to the history through SearchUtils. The delete row clears the history after a confirmation
 * dialog. The hot-word response fills listString and listid in parallel. hisVals holds what
 * SearchUtils.hisData returned last, and every history write goes through searchHot, which
 * initData creates, so initData must run before any history change.
 */
package com.zalvalio.park.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.SearchUtils;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.HotWord;
import com.zalvalio.park.entify.SearchHot;
import com.zalvalio.park.widget.CustomEditText;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */

public class SearchActivity extends BaseActivity {
    private CustomEditText mEditText;
    private TagFlowLayout mFlowLayoutHot;
    private TagFlowLayout mFlowLayoutHistory;
    private LayoutInflater mHisInflater;
    private TextView tvSearch;
    private SearchHot searchHot;
    private LinearLayout llDelete;
    /**
     * Hot tag texts, possibly shortened with "..."; entry i matches the id at index i in listid
     * and tag position i in the hot flow layout.
     */
    private List<String> listString = new ArrayList<>();
    private List<Integer> listid = new ArrayList<>();

    private TagAdapter<String> tagAdapter;


    /**
     * Replaced by each SearchUtils.hisData call; every history adapter in this class is built over
     * the list held here at that moment.
     */
    private List<String> hisVals = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mEditText = (CustomEditText) findViewById(R.id.search_input);
        mFlowLayoutHot = (TagFlowLayout) findViewById(R.id.flow_layout_hot);
        mFlowLayoutHistory = (TagFlowLayout) findViewById(R.id.flow_layout_history);
        llDelete = (LinearLayout) findViewById(R.id.ll_delete);
        tvSearch = (TextView) findViewById(R.id.tv_search);

    }

    @Override
    public void initEvent() {
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty history shows the same nothing-to-delete toast; only a non-empty
                // list opens the confirmation dialog.
                if (hisVals != null) {
                    if (hisVals.size() > 0) {
                        cancelData();
                    } else {
                        Toast.makeText(SearchActivity.this, "您还没有历史可以删除！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SearchActivity.this, "您还没有历史可以删除！", Toast.LENGTH_SHORT).show();
                }

            }
        });


        mFlowLayoutHot.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The word is saved as displayed, so a shortened hot tag is stored in history with
                // its "..." suffix.
                saveHotWord(listString.get(position));
                // Stripping "..." means a long hot word is searched by its first seven characters
                // only, e.g. a ten-character name shown as seven characters plus "..." searches
                // for those seven.
                String keyword = listString.get(position).replace("...", "");
                Bundle bundle = new Bundle();
                bundle.putString("keyword", keyword);
                RxActivityTool.skipActivity(mContext, SearchResultActivity.class, bundle);
                return false;
            }
        });

        mFlowLayoutHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tapped position is resolved against a fresh copy of the stored history
                // rather than against hisVals.
                List<String> newList = new ArrayList<>();
                if (SearchUtils.hisData(SearchActivity.this) != null&&SearchUtils.hisData(SearchActivity.this).size()>0) {
                    for (int i = 0; i < SearchUtils.hisData(SearchActivity.this).size(); i++) {
                        newList.add(SearchUtils.hisData(SearchActivity.this).get(i));
                    }
                }

                String keyword = newList.get(position).replace("...", "");
                Bundle bundle = new Bundle();
                bundle.putString("keyword", keyword);
                RxActivityTool.skipActivity(mContext, SearchResultActivity.class, bundle);

                return false;
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input only shows a prompt; otherwise the text is passed as typed, without
                // trimming and without being added to history.
                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    showToast("请输入要搜索的关键词");
                } else {
                    String keyword = mEditText.getText().toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("keyword", keyword);
                    RxActivityTool.skipActivity(mContext, SearchResultActivity.class, bundle);
                }
            }
        });
    }

    /*保存搜索过的关键词*/
    private void saveHotWord(String keyword) {
        // Copies the stored history, appends the keyword only if no entry equals it, writes the
        // list back through searchHot and reloads hisVals from storage. For history ["a","b"],
        // keyword "b" leaves ["a","b"], while keyword "c" gives ["a","b","c"].
        List<String> newList = new ArrayList<>();
        if (SearchUtils.hisData(this) != null&&SearchUtils.hisData(this).size()>0) {
            for (int i = 0; i < SearchUtils.hisData(this).size(); i++) {
                newList.add(SearchUtils.hisData(this).get(i));
            }
        }
        boolean hasWord = false;
        for (String str : newList) {
            if (keyword.equals(str)) {
                hasWord = true;
            }
        }
        //查询关键词没有
        if (!hasWord) {
            newList.add(keyword);
        }

        searchHot.setmHisData(newList);
        SearchUtils.update(this, searchHot);
        hisVals = SearchUtils.hisData(this);
        // The history flow gets a new adapter over the reloaded hisVals, so the tags drawn match
        // what SearchUtils now returns.
        tagAdapter = new TagAdapter<String>(hisVals) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                // mHisInflater is set in initData, which must have run before this adapter draws a
                // tag.
                TextView tv = (TextView) mHisInflater.inflate(R.layout.item_search_text, parent, false);
                tv.setText(o);
                return tv;
            }
        };
        mFlowLayoutHistory.setAdapter(tagAdapter);
    }

    @Override
    public void initData() {
        // searchHot starts empty and is reused for every later history write; only its history
        // list is set before each SearchUtils.update.
        searchHot = new SearchHot();
        hisVals = SearchUtils.hisData(this);


        mHisInflater = LayoutInflater.from(mContext);
        tagAdapter = new TagAdapter<String>(hisVals) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) mHisInflater.inflate(R.layout.item_search_text, parent, false);
                tv.setText(o);
                return tv;
            }
        };
        mFlowLayoutHistory.setAdapter(tagAdapter);

        // Hot words are requested last, after the stored history is already on screen.
        httpHotData();
    }

    /*获取热搜词*/
    private void httpHotData() {
        // Tagging the request with the context lets OkGo cancel it by that tag.
        OkGo.<AMBasePlusDto<HotWord>>post("https://park-api.example/v1/goods/getSearchGoodskeyWord")
                .tag(mContext)
                .execute(new NewsCallback<AMBasePlusDto<HotWord>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<HotWord>, ? extends Request> request) {
                        super.onStart(request);
                        // The loading indicator shown here is dismissed in onFinish, which follows
                        // both success and error.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<HotWord>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {
                            // Code 0 with null data or an empty word list leaves the previous hot
                            // tags and both lists unchanged.
                            if (response.body().getData() != null && response.body().getData().getGoodskeyWordList().size() > 0) {
                                // Both lists are cleared and refilled together so their indices
                                // stay aligned with the tag positions.
                                listid.clear();
                                listString.clear();
                                for (int i = 0; i < response.body().getData().getGoodskeyWordList().size(); i++) {
                                    // Names longer than eight characters are cut to their first
                                    // seven plus "...", e.g. a nine-character name becomes seven
                                    // characters and "..."; a name of exactly eight is kept whole.
                                    if (response.body().getData().getGoodskeyWordList().get(i).getGoods_name().length() > 8) {
                                        listString.add(response.body().getData().getGoodskeyWordList().get(i).getGoods_name().substring(0, 7) + "...");
                                    } else {
                                        listString.add(response.body().getData().getGoodskeyWordList().get(i).getGoods_name());
                                    }
                                    listid.add(response.body().getData().getGoodskeyWordList().get(i).getId());
                                }

                                final LayoutInflater mInflater = LayoutInflater.from(mContext);
                                mFlowLayoutHot.setAdapter(new TagAdapter<String>(listString) {
                                    @Override
                                    public View getView(FlowLayout parent, int position, String s) {
                                        TextView tv = (TextView) mInflater.inflate(R.layout.item_search_text,
                                                mFlowLayoutHot, false);
                                        tv.setText(s);
                                        return tv;
                                    }
                                });


                            }

                        } else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<HotWord>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());


                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }


                });
    }

    private void cancelData() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定删除吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing hisVals empties the list shown in the history flow; the empty list is
                // then stored through searchHot, reloaded, and redrawn with a new adapter.
                hisVals.clear();
                // If searchHot is still null, the list is cleared in memory only, and nothing is
                // stored or redrawn.
                if (searchHot != null) {
                    searchHot.setmHisData(hisVals);
                    SearchUtils.update(mContext, searchHot);
                    hisVals = SearchUtils.hisData(mContext);
                    tagAdapter = new TagAdapter<String>(hisVals) {
                        @Override
                        public View getView(FlowLayout parent, int position, String o) {
                            TextView tv = (TextView) mHisInflater.inflate(R.layout.item_search_text, parent, false);
                            tv.setText(o);
                            return tv;
                        }
                    };
                    mFlowLayoutHistory.setAdapter(tagAdapter);
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
