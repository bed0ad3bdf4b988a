/*
 * Loads one goods item by the id and type in the Intent and fills a picture banner, name, prices,
 * stock and an HTML description. Once details are loaded and the user is logged in, the buy button
 * opens SureOrderActivity with count 1, or a spec dialog when the goods have spec items. In the
 * dialog each spec item gets at most one chosen value. When every item has one, findSpec looks up
 * the combination with matching value ids, and its picture, price and stock replace the
 * goods-level ones.
 */
package com.zalvalio.park.activity;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.open.widget.NoScrollWebView;
import com.zalvalio.open.widget.RxEmptyLayout;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.ChooseGoodsAdapter;
import com.zalvalio.park.common.BigDecimalUtils;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.ThingsDetails;
import com.zalvalio.park.entify.Values;
import com.zalvalio.park.tool.BannerImageLoader;
import com.zalvalio.park.widget.CustomLinearLayoutManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 说明：商品详情（type 1），立即购买进确认订单；有规格时先选规格
 */
public class GoodDetailsActivity extends BaseActivity {
    private Banner mBanner;
    private TextView mTvGoodsName;
    protected TextView mTvNewMoney;
    private TextView mTvOldMoney;
    protected TextView mTvLeaveThings;
    private NoScrollWebView mWebView;
    protected Button mBtnBuy;
    private RxEmptyLayout mEmptyLayout;
    /**
     * Set only by a successful load; the buy listener checks it for null before buy() and the
     * dialog read it.
     */
    protected ThingsDetails thingsDetails;
    /**
     * 1 表示自取，0 表示物流；原样交给确认订单
     */
    private int pick;

    @Override
    public int getLayoutId() {
        return R.layout.activity_good_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mBanner = (Banner) findViewById(R.id.banner);
        mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        mTvNewMoney = (TextView) findViewById(R.id.tv_new_money);
        mTvOldMoney = (TextView) findViewById(R.id.tv_old_money);
        mTvOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中间划线
        mTvLeaveThings = (TextView) findViewById(R.id.tv_leave_things);
        mWebView = (NoScrollWebView) findViewById(R.id.web_view);
        mBtnBuy = (Button) findViewById(R.id.btn_buy);
        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);
        // Read once here and sent unchanged with every order placed from this screen.
        pick = getIntent().getExtras().getInt("pick", 0);
    }

    @Override
    public void initEvent() {
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {
                // 2 = loading
                if (status != 2) {
                    // Retry reruns the whole load unless the layout is already in the loading
                    // state.
                    initData();
                }
            }
        });
        mBtnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping before the details have loaded does nothing.
                if (thingsDetails != null && Utils.isLogin(mContext)) {
                    buy();
                }
            }
        });
    }

    @Override
    public void initData() {
        int id = getIntent().getExtras().getInt("id", 0);
        int type = getIntent().getExtras().getInt("type", 0);
        OkGo.<AMBasePlusDto<ThingsDetails>>get("http://park.example/park/v1/goods/goods_info_detail")
                .tag(mContext)
                .params("type", type)
                .params("id", id)
                .execute(new NewsCallback<AMBasePlusDto<ThingsDetails>>() {

                    @Override
                    public void onStart(Request<AMBasePlusDto<ThingsDetails>, ? extends Request> request) {
                        super.onStart(request);
                        // Status 2 is the loading state, which the retry listener ignores taps on.
                        mEmptyLayout.show(2);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<ThingsDetails>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        // A zero code with no data counts as a failure but shows no toast, since
                        // the message is only shown for nonzero codes.
                        if (response.body().getCode() == 0 && response.body().getData() != null) {
                            mEmptyLayout.hide();
                            thingsDetails = response.body().getData();
                            if (!TextUtils.isEmpty(thingsDetails.getUrl())) {
                                initWebView(thingsDetails.getUrl());
                            }
                            // pics 是逗号分隔的图片路径，每张前面拼上主机名
                            if (!TextUtils.isEmpty(thingsDetails.getPics())) {
                                // Example: pics "a.jpg,b.jpg" gives IMAGE_HOST + "a.jpg" and
                                // IMAGE_HOST + "b.jpg", in that order.
                                List<String> imageList = Arrays.asList(thingsDetails.getPics().split(","));
                                List<String> list = new ArrayList<>();
                                for (int i = 0; i < imageList.size(); i++) {
                                    list.add(Utils.IMAGE_HOST + imageList.get(i));
                                }
                                initBanner(list);
                            }
                            mTvGoodsName.setText(thingsDetails.getGoods_name());
                            // Market price with two decimals, struck through by the paint flags
                            // set in initView.
                            mTvOldMoney.setText("¥" + BigDecimalUtils.toDecimal(thingsDetails.getMarket_price(), 2));
                            showPrice();
                        } else {
                            mEmptyLayout.show(1);
                            if (response.body().getCode() != 0) {
                                showToast(response.body().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<ThingsDetails>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                        mEmptyLayout.show(1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * 价格和销量：商品按平台价
     */
    protected void showPrice() {
        // Protected, as are the fields it writes, so a subclass can show other figures. This
        // version shows the platform price, with the sales count taken from order_base.
        mTvNewMoney.setText("¥" + BigDecimalUtils.toDecimal(thingsDetails.getPlatform_price(), 2));
        mTvLeaveThings.setText("已售" + thingsDetails.getOrder_base() + "件  库存" + thingsDetails.getNumber() + "件");
    }

    /**
     * 立即购买：有规格先选规格，没有规格直接按数量1下单
     */
    protected void buy() {
        // A null or empty spec list means a single variant, so the order goes out with spec id 0
        // and count 1.
        if (thingsDetails.getSpecTile() != null && thingsDetails.getSpecTile().size() > 0) {
            showSpecDialog();
        } else {
            goSureOrder(0, 1);
        }
    }

    /**
     * 去确认订单：商品订单，type 1 按平台价
     *
     * @param specId 规格组合的 id，没有规格时为 0
     * @param count  购买数量
     */
    private void goSureOrder(int specId, int count) {
        Bundle bundle = new Bundle();
        bundle.putString("whichActivity", "GroupBuyingActivity");
        bundle.putInt("type", 1);
        bundle.putInt("good_id", thingsDetails.getId());
        bundle.putInt("good_id_ggs", specId);
        bundle.putInt("count", count);
        bundle.putInt("pick", pick);
        RxActivityTool.skipActivity(mContext, SureOrderActivity.class, bundle);
    }

    /**
     * 选规格弹窗：每个规格项选一个值，选全后按 specList 找到规格组合，确定后去确认订单
     */
    private void showSpecDialog() {
        // Keys of chosen are indexes into this list. With a colour item and a size item, picking a
        // colour and then a size gives {0: colour value id, 1: size value id}.
        final List<ThingsDetails.SpecTile> specTile = thingsDetails.getSpecTile();
        // 规格项下标 -> 选中的规格值 id
        final HashMap<Integer, String> chosen = new HashMap<>();
        // A one-element array, because the anonymous listeners can only capture effectively final
        // locals but must replace the matched combination.
        final ThingsDetails.SpecList[] matched = new ThingsDetails.SpecList[1];

        final Dialog mDialog = new Dialog(this, R.style.DialogWindowStyle_Shop_bg);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.shop_dialog, (ViewGroup) findViewById(android.R.id.content), false);
        mDialog.setContentView(dialogView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window localWindow = mDialog.getWindow();
        localWindow.setWindowAnimations(R.style.DialogWindowStyle);
        localWindow.setGravity(Gravity.BOTTOM);
        localWindow.setBackgroundDrawableResource(android.R.color.transparent);
        localWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final ImageView ivImage = (ImageView) dialogView.findViewById(R.id.iv_image);
        final TextView tvMoney = (TextView) dialogView.findViewById(R.id.tv_money);
        final TextView tvLeaveNumber = (TextView) dialogView.findViewById(R.id.tv_leave_number);
        final TextView tvHaveChoose = (TextView) dialogView.findViewById(R.id.tv_have_choose);
        LinearLayout llClose = (LinearLayout) dialogView.findViewById(R.id.ll_close);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.recycler_view);
        ImageView ivSub = (ImageView) dialogView.findViewById(R.id.iv_sub);
        final EditText etGoodNum = (EditText) dialogView.findViewById(R.id.et_good_num);
        ImageView ivAdd = (ImageView) dialogView.findViewById(R.id.iv_add);
        Button btnSure = (Button) dialogView.findViewById(R.id.btn_sure);

        // Starts with the goods-level picture, price and stock; a full match replaces them later.
        Utils.setImageViewSigle(thingsDetails.getPics(), ivImage, mContext);
        tvMoney.setText("¥ " + BigDecimalUtils.toDecimal(thingsDetails.getPlatform_price(), 2));
        tvLeaveNumber.setText("库存" + thingsDetails.getNumber() + "件");

        // 选中、可选状态放在共用的规格值上，每次打开先清掉上次的选择
        for (ThingsDetails.SpecTile tile : specTile) {
            for (Values value : tile.getValues()) {
                value.setSelect(false);
                value.setCanSelect(true);
            }
        }

        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(mContext);
        mLayoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(mLayoutManager);
        final ChooseGoodsAdapter chooseGoodsAdapter = new ChooseGoodsAdapter();
        recyclerView.setAdapter(chooseGoodsAdapter);
        // Items appear in list order, so the position the click listener receives indexes this
        // same specTile list.
        chooseGoodsAdapter.addData(specTile);

        chooseGoodsAdapter.setTagItemOnClickListener(new ChooseGoodsAdapter.TagItemOnClick() {
            @Override
            public void onItemClick(View view, int positions, int position) {
                // 同一规格项只能选一个值，再点一次取消
                List<Values> values = specTile.get(position).getValues();
                // positions is the value index inside spec item position.
                Values value = values.get(positions);
                boolean wasSelect = value.isSelect();
                for (Values v : values) {
                    v.setSelect(false);
                }
                // Clicking the selected value clears that item, so it counts as unchosen again and
                // findSpec returns null.
                if (wasSelect) {
                    chosen.remove(position);
                } else {
                    value.setSelect(true);
                    chosen.put(position, value.getId());
                }
                chooseGoodsAdapter.notifyDataSetChanged();

                // Rechecked on every click; with three items and only two chosen it stays null.
                matched[0] = findSpec(chosen);
                if (matched[0] != null) {
                    // A combination without its own picture keeps the goods picture.
                    Utils.setImageViewSigle(TextUtils.isEmpty(matched[0].getPic()) ? thingsDetails.getPics() : matched[0].getPic(), ivImage, mContext);
                    tvMoney.setText("¥ " + BigDecimalUtils.toDecimal(matched[0].getPlatform_price(), 2));
                    tvLeaveNumber.setText("库存" + matched[0].getNumber() + "件");
                    tvHaveChoose.setText("已选择 " + matched[0].getSpec_value_texts());
                } else {
                    // Without a full match the goods-level price and stock come back.
                    tvMoney.setText("¥ " + BigDecimalUtils.toDecimal(thingsDetails.getPlatform_price(), 2));
                    tvLeaveNumber.setText("库存" + thingsDetails.getNumber() + "件");
                    tvHaveChoose.setText("请选择规格");
                }
            }
        });

        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper limit is the matched combination's stock, otherwise the goods stock.
                // With stock 3, a field showing 2 becomes 3, and a field showing 3 gets the toast.
                int stock = matched[0] != null ? matched[0].getNumber() : thingsDetails.getNumber();
                int count = readCount(etGoodNum);
                if (count < stock) {
                    etGoodNum.setText(String.valueOf(count + 1));
                } else {
                    showToast("不能再加啦！");
                }
            }
        });

        ivSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = readCount(etGoodNum);
                // The lower limit is 1; empty or invalid text reads as 1, so minus refuses.
                if (count > 1) {
                    etGoodNum.setText(String.valueOf(count - 1));
                } else {
                    showToast("不能再减啦！");
                }
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked in turn: items left unchosen, chosen values matching no combination, and
                // a combination with no stock.
                if (chosen.size() < specTile.size()) {
                    showToast("请选择商品规格！");
                } else if (matched[0] == null) {
                    showToast("请重新选择规格！");
                } else if (matched[0].getNumber() < 1) {
                    showToast("该规格没库存了");
                } else {
                    // The typed count is cut to the combination's stock, since it may have been
                    // typed past the plus button's limit. For example, 10 typed with stock 4
                    // orders 4.
                    int count = Math.min(readCount(etGoodNum), matched[0].getNumber());
                    mDialog.dismiss();
                    goSureOrder(matched[0].getId(), count);
                }
            }
        });

        mDialog.show();
    }

    /**
     * 每个规格项都选了值时，找 spec_value_ids 与所选值 id 相同（不论顺序）的规格组合；没有时返回 null
     */
    private ThingsDetails.SpecList findSpec(HashMap<Integer, String> chosen) {
        // A partial choice, or no combination list, gives null.
        if (chosen.size() < thingsDetails.getSpecTile().size() || thingsDetails.getSpecList() == null) {
            return null;
        }
        // Compared as sets, so the order of choosing does not matter.
        HashSet<String> chosenIds = new HashSet<>(chosen.values());
        for (ThingsDetails.SpecList spec : thingsDetails.getSpecList()) {
            HashSet<String> ids = new HashSet<>();
            // Trimmed so that "12, 15" and "15,12" both equal the chosen ids {12, 15}.
            for (String s : spec.getSpec_value_ids().split(",")) {
                ids.add(s.trim());
            }
            if (ids.equals(chosenIds)) {
                return spec;
            }
        }
        return null;
    }

    /**
     * 读购买数量，空或不是数字时为 1
     */
    private int readCount(EditText etGoodNum) {
        try {
            // Max with 1, so 0 or a negative number becomes 1.
            return Math.max(1, Integer.parseInt(etGoodNum.getText().toString().trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private void initBanner(List<String> list) {
        mBanner.setImageLoader(new BannerImageLoader());
        mBanner.setImages(list);
        //设置banner动画效果
        mBanner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
    }

    private void initWebView(String url) {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Every link loads in this same view, and returning true marks it as handled, so
                // navigation stays inside this screen.
                webView.loadUrl(s);
                return true;
            }
        });
        mWebView.loadUrl(url);
    }
}
