/*
 * Shows one group-buy product and starts orders for it. initData fetches the product details and
 * fills the price, stock and progress views, the description page and the picture banner, then
 * starts a countdown to the end time. When that request finishes, it chains a second request for
 * the open teams and shows at most two of them inline. Buying alone, starting a group and joining
 * a team all lead to SureOrderActivity with a Bundle of ids, count and type. Products with spec
 * rows first open a bottom dialog, whose picks live in map and in the select and canSelect flags
 * of the shared thingsDetails.
 */
package com.zalvalio.park.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.zalvalio.park.adapter.GropPeopleListAdaper;
import com.zalvalio.park.adapter.GropPeopleMoreListAdaper;
import com.zalvalio.park.common.BigDecimalUtils;
import com.zalvalio.park.common.CountDownTimerGroupUtils;
import com.zalvalio.park.common.DateUtils;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.TeamList;
import com.zalvalio.park.entify.ThingsDetails;
import com.zalvalio.park.tool.BannerImageLoader;
import com.zalvalio.park.widget.CustomLinearLayoutManager;
import com.zalvalio.park.widget.SaleProgressView1;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：拼团详情
 */
public class GroupDetailsActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar mWidgetToolbar;
    private Banner mBanner;
    private TextView mTvPriceGroup;
    private TextView mTvOldMoneyGroup;
    private TextView mTvGoodNumGroup;
    private TextView mTvTimeGroup;
    private SaleProgressView1 mTvProgressGroup;   
    private RelativeLayout mRelGroup;
    private TextView mTvGoodsName;
    private TextView mTvNewMoney;
    private TextView mTvOldMoney;
    private TextView mTvExpressMoney;
    private TextView mTvLeaveThings;
    private TextView mTvCity;
    private NoScrollWebView mWebView;
    private LinearLayout mBtnSure; 
    private LinearLayout mBtnSingerSure;
    private RxEmptyLayout mEmptyLayout;
    private LinearLayout mLlMore;
    private RecyclerView mRecyclerView;
    private TextView mTvSinger;
    private TextView mTvGroup;
    private TextView mTvTimeStatus;
    /**
     * Created in onSuccess only when both time strings are longer than four characters, so it can
     * stay null; onDestroy checks for that.
     */
    private CountDownTimerGroupUtils countDownTimerUtils;
    private TextView tvHavePeople;
    private String itemName;
    private String itemNameId;  
    /**
     * Spec row position mapped to the value id chosen in that row. put replaces an earlier pick,
     * so there is at most one entry per row. showShopDialog creates a new map each time it opens.
     */
    private HashMap<Integer,String> map;
    /**
     * Quantity in the spec dialog. It starts at 1 and is changed only by the plus and minus
     * buttons and the text watcher, which keep it between 1 and sum. It keeps its value from one
     * opening of the dialog to the next.
     */
    private int countNum = 1;
    /**
     * Stock cap for the quantity. It is set to the product stock when the dialog opens, replaced
     * by the stock of a fully matched combination, and set to 0 when no combination matches.
     */
    private int sum = 0; 
    private int positionNow = 0;
    private GropPeopleMoreListAdaper mAdaper;
    /**
     * Null until the details request returns data, which is why every click path checks it. The
     * spec dialog writes the select and canSelect flags straight into its spec values, so those
     * flags carry over between dialog openings unless they are reset.
     */
    private ThingsDetails thingsDetails;
    /**
     * Full team list from the second request, held for the more dialog. It is null until that
     * request succeeds, and also when the server sends no data.
     */
    private List<TeamList> teamLists;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mWidgetToolbar = (Toolbar) findViewById(R.id.widget_toolbar);
        mBanner = (Banner) findViewById(R.id.banner);
        mTvPriceGroup = (TextView) findViewById(R.id.tv_price_group);
        mTvOldMoneyGroup = (TextView) findViewById(R.id.tv_old_money_group);
        mTvGoodNumGroup = (TextView) findViewById(R.id.tv_good_num_group);
        mTvTimeGroup = (TextView) findViewById(R.id.tv_time_group);
        mTvProgressGroup = (SaleProgressView1) findViewById(R.id.tv_progress_group);
        mRelGroup = (RelativeLayout) findViewById(R.id.rel_group);
        mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        mTvNewMoney = (TextView) findViewById(R.id.tv_new_money);
        mTvOldMoney = (TextView) findViewById(R.id.tv_old_money);
        mTvExpressMoney = (TextView) findViewById(R.id.tv_express_money);
        mTvLeaveThings = (TextView) findViewById(R.id.tv_leave_things);
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mWebView = (NoScrollWebView) findViewById(R.id.web_view);
        mBtnSure = (LinearLayout) findViewById(R.id.btn_sure); 
        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);
        mLlMore = (LinearLayout) findViewById(R.id.ll_more);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mBtnSingerSure = (LinearLayout) findViewById(R.id.btn_singer_sure);
        mTvSinger = (TextView) findViewById(R.id.tv_singer);
        mTvGroup = (TextView) findViewById(R.id.tv_group); 
        mTvTimeStatus = (TextView) findViewById(R.id.tv_time_status);
        tvHavePeople = (TextView) findViewById(R.id.tv_have_people); 

        // The inline team list holds at most two rows (see httpDownOnline), and scrolling is
        // switched off on its custom layout manager; the more dialog turns scrolling on.
        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(mContext);
        mLayoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Starts empty; httpDownOnline fills it with addData, which appends to the existing rows.
        mAdaper = new GropPeopleMoreListAdaper();
        mRecyclerView.setAdapter(mAdaper);

        // Joining an existing group sends that group's id with type 3 and a count of 1. Nothing
        // happens when the user is not logged in or the details have not loaded.
        mAdaper.setOnItemChildClickListener((adapter, view1, position) -> {
            if( Utils.isLogin(mContext) && thingsDetails != null){
                Bundle bundle = new Bundle();
                bundle.putString("whichActivity", "GroupBuyingActivity");
                bundle.putInt("good_id", thingsDetails.getId());
                bundle.putInt("group_id", mAdaper.getData().get(position).getId());
                bundle.putInt("count", 1);
                bundle.putInt("type", 3);
                RxActivityTool.skipActivity(mContext, SureOrderActivity.class, bundle);
            }

        });
    }

    @Override
    public void initEvent() {
        // All three click targets go to onClick, which chooses the action by view id.
        mBtnSure.setOnClickListener(this); 
        mBtnSingerSure.setOnClickListener(this);
        mLlMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) { 
            case R.id.btn_singer_sure:
                // Nothing happens unless Utils.isLogin returns true and the details have loaded.
                // When the product has spec rows the dialog opens with type 1. Otherwise the order
                // goes out at once with count 1 and group_id 0.
                if( Utils.isLogin(mContext) && thingsDetails != null) {
                    if (thingsDetails != null && thingsDetails.getSpecTile() != null) {
                        showShopDialog(1);
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putString("whichActivity", "GroupBuyingActivity");
                        // For type 1 the product is sent as getGoods_id. The start-group path
                        // sends getId, and the dialog picks between the two in the same way by
                        // type.
                        bundle.putInt("good_id", thingsDetails.getGoods_id());
                        bundle.putInt("group_id", 0);
                        bundle.putInt("count", 1);
                        bundle.putInt("type", 1);
                        RxActivityTool.skipActivity(mContext, SureOrderActivity.class, bundle);
                    }
                }

                break;
            // Starting a group follows the same login and loaded checks. With spec rows the dialog
            // opens with type 3, and the order type is passed on unchanged.
            case R.id.btn_sure:
                if( Utils.isLogin(mContext) && thingsDetails != null) {
                    if (thingsDetails != null && thingsDetails.getSpecTile() != null) {
                        showShopDialog(3);
                    } else {
                        // Compares the countdown text to 已结束. onSuccess also greys out and
                        // disables this button when that text is already showing right after the
                        // timer starts.
                        if (!mTvTimeGroup.getText().toString().equals("已结束")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("whichActivity", "GroupBuyingActivity");
                            bundle.putInt("good_id", thingsDetails.getId());
                            bundle.putInt("group_id", 0);
                            bundle.putInt("count", 1);
                            bundle.putInt("type", 3);
                            RxActivityTool.skipActivity(mContext, SureOrderActivity.class, bundle);
                        }
                    }
                }

                break;
            // Opens the dialog listing every team in teamLists, not only the two shown inline.
            case R.id.ll_more:
                showShopListDialog();
                break;

        }
    }

    @Override
    public void initData() {
        // getExtras() must be non-null. A missing id or type is read as 0, and that 0 is still
        // sent to the server.
        int id = getIntent().getExtras().getInt("id",0);
        int type = getIntent().getExtras().getInt("type",0);
        Log.v("test",""+id);
        // The details request sends type and id. The same id is reused for the team list request
        // in onFinish.
        OkGo.<AMBasePlusDto<ThingsDetails>>get("http://park-api.example/api/v1/goods/goods_info_detail")
                .params("type",type)
                .params("id",id)
                .execute(new NewsCallback<AMBasePlusDto<ThingsDetails>>() {

                    @Override
                    public void onStart(Request<AMBasePlusDto<ThingsDetails>, ? extends Request> request) {
                        super.onStart(request);
                        // The empty layout goes to state 2 before the request and to state 1 on a
                        // non-zero code or an error. hide() is called only when the code is 0.
                        mEmptyLayout.show(2);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<ThingsDetails>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {
                            mEmptyLayout.hide();
                            thingsDetails =  response.body().getData();
                            // With code 0 but no data, the layout is hidden and no view is filled.
                            if(thingsDetails != null) {
                                // The description page is loaded only when a URL is present;
                                // otherwise the web view stays blank.
                                if(!TextUtils.isEmpty(thingsDetails.getUrl())) {
                                    initWebView(thingsDetails.getUrl());
                                }

                                // pics is a comma-separated list of paths, and each path gets the
                                // API host as a prefix before it goes to the banner. For example
                                // "a.jpg,b.jpg" becomes two full URLs. getPics() must not be null
                                // for the isEmpty call.
                                if (!thingsDetails.getPics().isEmpty() && thingsDetails.getPics().length() > 0){
                                    List<String> imageList = Arrays.asList(thingsDetails.getPics().split(","));
                                    List<String> list = new ArrayList();
                                    for(int i = 0;i < imageList.size();i++){
                                            list.add("http://park-api.example" + imageList.get(i));
                                    }
                                    initBanner(list);
                                }

                                // Every price is shown with two decimals through
                                // BigDecimalUtils.toDecimal and a ¥ prefix. The single-buy button
                                // shows the platform price and the group button the promotion
                                // price.
                                mTvSinger.setText("¥" +  BigDecimalUtils.toDecimal(thingsDetails.getPlatform_price(),2));
                                mTvGroup.setText("¥" + BigDecimalUtils.toDecimal(thingsDetails.getPromotion_price(),2));
                                mTvGoodsName.setText(thingsDetails.getGoods_name());
                                mTvOldMoney.setText("¥" + BigDecimalUtils.toDecimal(thingsDetails.getMarket_price(),2));
                                mTvOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中间划线
                                mTvNewMoney.setText("¥" + BigDecimalUtils.toDecimal(thingsDetails.getPromotion_price(),2));
                                // order_base is used as the sold count. It appears in both the
                                // plain and the group price blocks.
                                mTvLeaveThings.setText("已经抢"+ thingsDetails.getOrder_base() + "件");
                                mTvOldMoneyGroup.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中间划线
                                mTvOldMoneyGroup.setText("¥" + BigDecimalUtils.toDecimal(thingsDetails.getMarket_price(),2));
                                mTvPriceGroup.setText("¥" + BigDecimalUtils.toDecimal(thingsDetails.getPromotion_price(),2));
                                mTvGoodNumGroup.setText("已抢"+ thingsDetails.getOrder_base() + "件" + "  剩" + thingsDetails.getNumber() + "件");
                                // Total is sold plus remaining and current is sold. For example 30
                                // sold and 70 left gives a bar at 30 of 100.
                                mTvProgressGroup.setTotalAndCurrentCount(thingsDetails.getOrder_base() + thingsDetails.getNumber(), thingsDetails.getOrder_base());

                                String curTime = response.body().getData().getNow();
                                String endTime = response.body().getData().getEnd_time();

                                // Both strings are cut to endTime.length()-4 characters so they
                                // fit the yyyy-MM-dd HH:mm:ss pattern. A 23-character string, for
                                // example, becomes 19 characters. curTime is cut at endTime's
                                // length as well, so it must be at least that long.
                                if (endTime.length() > 4 && curTime.length() > 4) {
                                    long time = DateUtils.getTimeByDateDifferenceValues(curTime.toString().substring(0,endTime.length()-4), endTime.toString().substring(0,endTime.length()-4), "yyyy-MM-dd HH:mm:ss");
                                    // The timer gets the difference between the two times and a
                                    // 100 interval, and is given mTvTimeGroup and mTvTimeStatus.
                                    countDownTimerUtils = new CountDownTimerGroupUtils(time, 100, mTvTimeGroup,mTvTimeStatus);
                                    countDownTimerUtils.start();
                                }

                                // Checked right after start(). If the label already reads 已结束, the
                                // start-group button turns grey and is disabled.
                                if(mTvTimeGroup.getText().toString().equals("已结束")){
                                    mBtnSure.setBackgroundColor(Color.parseColor("#E0E0E0"));
                                    mBtnSure.setEnabled(false);
                                }

                            }

                        }else {
                            mEmptyLayout.show(1);
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<ThingsDetails>> response) {
                        super.onError(response);
                        mEmptyLayout.show(1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // dismissLoading runs although this request's onStart only switched the
                        // empty layout.
                        dismissLoading();
                        // The team list request is chained here, so it runs after the details
                        // request whether that request succeeded or failed.
                        httpDownOnline(id);
                    }
                });
    }


    //获取拼团列表
    private void httpDownOnline(int id) {
        OkGo.<AMBasePlusDto<List<TeamList>>>get("http://park-api.example/api/v1/goods/teamList")
                .tag(mContext)
                .params("id",id)
                .execute(new NewsCallback<AMBasePlusDto<List<TeamList>>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<List<TeamList>>, ? extends Request> request) {
                        super.onStart(request);
                        // Paired with dismissLoading in onFinish, which runs on both success and
                        // error.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<List<TeamList>>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {
                            // The whole list is kept for the more dialog, while only a slice goes
                            // to the inline adapter.
                            teamLists = response.body().getData();

                            List<TeamList> lists = new ArrayList<>();

                            if(teamLists != null){
                                // The count uses the full list size. An empty, non-null list
                                // therefore shows 0 people rather than the no-team message.
                                tvHavePeople.setText(teamLists.size() + "人在拼单，可直接参与");
                                // Only the first two teams go inline. For example, with 5 teams
                                // the text says 5, two rows appear, and the more dialog shows all
                                // five.
                                if(teamLists.size() > 2) {
                                    for (int i = 0; i < 2; i++) {
                                        lists.add(teamLists.get(i));
                                    }
                                    mAdaper.addData(lists);
                                }else {
                                    mAdaper.addData(teamLists);
                                }
                            }else {
                                // Shown only when the server sends null data.
                                tvHavePeople.setText("暂时没有可参与的团，您可发起拼单");
                            }

                        } else {
                            // A non-zero code shows the server message; teamLists and the adapter
                            // are left as they were.
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<List<TeamList>>> response) {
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


    /**
     * The caller has already checked that thingsDetails is loaded and has spec rows. type is
     * passed unchanged into the order Bundle, and it also decides which product id is sent.
     */
    private void showShopDialog(final int type) {
        map = new HashMap<>();
        // The dialog is a transparent window at the bottom with full width and height. Its views
        // are looked up after show(), and the handlers below are attached to them.
        final Dialog mDialog = new Dialog(this, R.style.DialogWindowStyle_Shop_bg);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.shop_dialog, (ViewGroup)findViewById(android.R.id.content), false);
        mDialog.setContentView(dialogView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window localWindow = mDialog.getWindow();
        localWindow.setWindowAnimations(R.style.DialogWindowStyle);
        localWindow.setGravity(Gravity.BOTTOM);
        localWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = localWindow.getAttributes();

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        localWindow.setAttributes(lp);
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }

        ImageView ivImage = (ImageView)dialogView.findViewById(R.id.iv_image);
        TextView tvMoney = (TextView)dialogView.findViewById(R.id.tv_money);
        TextView tvLeaveNumber = (TextView)dialogView.findViewById(R.id.tv_leave_number);
        LinearLayout llClose = (LinearLayout)dialogView.findViewById(R.id.ll_close);
        RecyclerView recyclerView = (RecyclerView)dialogView.findViewById(R.id.recycler_view);
        ImageView ivSub = (ImageView)dialogView.findViewById(R.id.iv_sub);
        final EditText etGoodNum = (EditText)dialogView.findViewById(R.id.et_good_num);
        ImageView ivAdd = (ImageView)dialogView.findViewById(R.id.iv_add);
        Button btnSure = (Button)dialogView.findViewById(R.id.btn_sure);

        // The dialog first shows the product's own picture, price and stock until a full
        // combination is matched.
        Utils.setImageViewSigle(thingsDetails.getPics(), ivImage, mContext);

        sum = thingsDetails.getNumber();
        tvMoney.setText("¥ " + BigDecimalUtils.toDecimal(thingsDetails.getPlatform_price(),2));
        tvLeaveNumber.setText("库存" + thingsDetails.getNumber() + "件");

        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(mContext);
        mLayoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(mLayoutManager);
        final ChooseGoodsAdapter chooseGoodsAdapter = new ChooseGoodsAdapter();
        recyclerView.setAdapter(chooseGoodsAdapter);
        // Each adapter item is one spec row. Row position and value index from the adapter are
        // used to find entries in getSpecTile().
        chooseGoodsAdapter.addData(this.thingsDetails.getSpecTile());

        // All values start as selectable before the values that appear in no combination are
        // greyed out.
        for (int i = 0 ; i < this.thingsDetails.getSpecTile().size() ; i++){
            for(int j = 0 ; j < this.thingsDetails.getSpecTile().get(i).getValues().size() ; j++){
                this.thingsDetails.getSpecTile().get(i).getValues().get(j).setCanSelect(true);
            }
        }


        List<String> allIDList = new ArrayList<>();
        List<String> usedIDList = new ArrayList<>();
        List<String> allList = new ArrayList<>();

        // Collects every value id, once per spec entry, and the spec strings that contain it.
        // contains is a substring test on the whole string, but the collected strings are split
        // into exact ids below.
        for (int n = 0; n < this.thingsDetails.getSpecList().size(); n++) {
            for (int i = 0; i < this.thingsDetails.getSpecTile().size(); i++) {
                for (int j = 0 ; j < this.thingsDetails.getSpecTile().get(i).getValues().size(); j++){
                    allList.add(this.thingsDetails.getSpecTile().get(i).getValues().get(j).getId());
                    if(this.thingsDetails.getSpecList().get(n).getSpec_value_ids().contains(this.thingsDetails.getSpecTile().get(i).getValues().get(j).getId())){
                        allIDList.add(thingsDetails.getSpecList().get(n).getSpec_value_ids());
                    }
                }
            }

        }
        for (int i = 0; i < allIDList.size(); i++) {
            List<String> list= Arrays.asList(allIDList.get(i).split(","));
            for(String str : list){
                usedIDList.add(str);
            }
        }
        // removeAll drops every copy of an id found in some combination. For example, with rows
        // {r,b} and {s,m} and spec entries "r,s" and "r,m", only b is left.
        allList.removeAll(usedIDList);

        // Every remaining id is marked as not selectable, using an exact equals on the value id.
        for (int n = 0; n < allList.size(); n++) {
            for (int i = 0; i < this.thingsDetails.getSpecTile().size(); i++) {
                for (int j = 0; j < this.thingsDetails.getSpecTile().get(i).getValues().size(); j++) {
                    if( allList.get(n).equals(this.thingsDetails.getSpecTile().get(i).getValues().get(j).getId())){
                        this.thingsDetails.getSpecTile().get(i).getValues().get(j).setCanSelect(false);
                    }
                }
            }
        }

        chooseGoodsAdapter.setTagItemOnClickListener(new ChooseGoodsAdapter.TagItemOnClick() {
            @Override
            public void onItemClick(final View view, int positions,int position) {
                if(GroupDetailsActivity.this.thingsDetails.getSpecTile().get(position).getValues().get(positions).isCanSelect()) {
                    // Tapping the selected value clears that row from map. Tapping another value
                    // clears the rest of the row and records the new one, so each row allows one
                    // choice.
                    if(GroupDetailsActivity.this.thingsDetails.getSpecTile().get(position).getValues().get(positions).isSelect()){
                        map.remove(position);
                        GroupDetailsActivity.this.thingsDetails.getSpecTile().get(position).getValues().get(positions).setSelect(false);
                    }else {
                        map.put(position, GroupDetailsActivity.this.thingsDetails.getSpecTile().get(position).getValues().get(positions).getId());
                        for (int i = 0; i < GroupDetailsActivity.this.thingsDetails.getSpecTile().get(position).getValues().size(); i++) {
                            GroupDetailsActivity.this.thingsDetails.getSpecTile().get(position).getValues().get(i).setSelect(false);
                        }
                        GroupDetailsActivity.this.thingsDetails.getSpecTile().get(position).getValues().get(positions).setSelect(true);
                    }
                    // A full selection has one map entry for every adapter row.
                    if(map.size() == chooseGoodsAdapter.getItemCount()){
                         Log.v("规格","开始匹配");
                         String ids = "";
                         String reversedIds = "";
                         // A full selection is joined in row order and in reverse. A spec entry
                         // matches when its spec_value_ids plus "," equals either string. For
                         // example, map {0:"12",1:"30"} gives "12,30," and "30,12,", so an entry
                         // "30,12" still matches. With three or more rows, only these two orders
                         // are tried. map.get(i) for 0..size-1 is safe only because a full map
                         // holds one key per row position.
                         for(int i = 0 ;i<map.size();i++) {
                             ids = ids + map.get(i) + ",";
                         }

                         if(map.size() >= 1){
                             for(int i = map.size() - 1 ;i >= 0;i--) {
                                     reversedIds = reversedIds + map.get(i) + ",";
                             }
                         }
                        // The loop does not stop at a match, so when several entries match, the
                        // last one sets the picture, price, stock label, chosen text and sum.
                        boolean isHave = false;
                         for(int i = 0;i<GroupDetailsActivity.this.thingsDetails.getSpecList().size();i++){
                             String s = GroupDetailsActivity.this.thingsDetails.getSpecList().get(i).getSpec_value_ids();
                             if(ids.equals(s + ",") || reversedIds.equals(s + ",")) {
                                 isHave = true;
                                 Log.v("规格","匹配到了");
                                 Utils.setImageViewSigle(GroupDetailsActivity.this.thingsDetails.getSpecList().get(i).getPic() , ivImage , mContext);
                                 tvMoney.setText("¥ " + BigDecimalUtils.toDecimal(GroupDetailsActivity.this.thingsDetails.getSpecList().get(i).getPlatform_price(),2));
                                 tvLeaveNumber.setText("库存" + GroupDetailsActivity.this.thingsDetails.getSpecList().get(i).getNumber() + "件");
                                 ((TextView)dialogView.findViewById(R.id.tv_have_choose)).setText("已选择 " + GroupDetailsActivity.this.thingsDetails.getSpecList().get(i).getSpec_value_texts());
                                 sum = GroupDetailsActivity.this.thingsDetails.getSpecList().get(i).getNumber();
                             }
                         }

                        // No entry matched the full selection. The dialog falls back to the
                        // product picture and price, shows stock 0 and sets sum to 0, which stops
                        // the plus button.
                        if(!isHave){
                            Utils.setImageViewSigle(GroupDetailsActivity.this.thingsDetails.getPics() , ivImage , mContext);
                            tvMoney.setText("¥ " + BigDecimalUtils.toDecimal(GroupDetailsActivity.this.thingsDetails.getPlatform_price(),2));
                            tvLeaveNumber.setText("库存0件");
                            ((TextView)dialogView.findViewById(R.id.tv_have_choose)).setText("已选择");
                            sum = 0;
                            showToast("该规格没库存了");
                        }
                    }
                    // Availability is worked out again from scratch after every selectable tap,
                    // starting with every value enabled.
                    for (int i = 0 ; i < GroupDetailsActivity.this.thingsDetails.getSpecTile().size() ; i++){
                        for(int j = 0 ; j < GroupDetailsActivity.this.thingsDetails.getSpecTile().get(i).getValues().size() ; j++){
                            GroupDetailsActivity.this.thingsDetails.getSpecTile().get(i).getValues().get(j).setCanSelect(true);
                        }
                    }
                    List<String> idValue = new ArrayList<>();
                    List<String> idList = new ArrayList<>();
                    List<String> allIdList = new ArrayList<>();
                    boolean isMath = true;
                    // The product of the row sizes counts every possible combination. If the spec
                    // list has that many entries, for example 2 colours × 3 sizes = 6 entries,
                    // nothing is greyed out.
                    int totalType = 1;
                    for(int i = 0 ; i<GroupDetailsActivity.this.thingsDetails.getSpecTile().size() ; i++){
                        totalType = totalType * GroupDetailsActivity.this.thingsDetails.getSpecTile().get(i).getValues().size();
                    }
                    if(totalType == GroupDetailsActivity.this.thingsDetails.getSpecList().size()){
                        isMath = false;
                        //全部可选
                    }

                    // Gathers the spec strings that contain any chosen value as an exact id after
                    // a split, once for each chosen value that they contain. This is a union over
                    // the picks, not an intersection.
                    for (int i = 0 ; i < GroupDetailsActivity.this.thingsDetails.getSpecList().size() ; i++) {
                        for (Map.Entry<Integer, String> m : map.entrySet()) {
                            if(Arrays.asList(GroupDetailsActivity.this.thingsDetails.getSpecList().get(i).getSpec_value_ids().split(",")).contains(m.getValue())) {
                                idValue.add(GroupDetailsActivity.this.thingsDetails.getSpecList().get(i).getSpec_value_ids());
                            }
                        }
                    }
                    // With nothing chosen, every value stays enabled.
                    if( map.size() == 0){
                        isMath = false;
                        //全部重置
                    }

                    // Ids of all values, minus the ids that occur in the gathered combinations,
                    // are greyed out. For example, picking r with entries "r,s" and "r,m" greys b,
                    // so the user deselects r before b can be chosen.
                    if(isMath){
                        for(int i = 0 ; i<GroupDetailsActivity.this.thingsDetails.getSpecTile().size() ; i++){
                            for(int j = 0 ; j<GroupDetailsActivity.this.thingsDetails.getSpecTile().get(i).getValues().size() ; j++){
                                allIdList.add(GroupDetailsActivity.this.thingsDetails.getSpecTile().get(i).getValues().get(j).getId());
                            }
                        }

                        for(int i = 0; i < idValue.size(); i++){
                            List<String> list = Arrays.asList(idValue.get(i).split(","));
                            for(String str : list){
                                idList.add(str);
                            }
                        }

                        allIdList.removeAll(idList);


                        for (int n = 0; n < allIdList.size(); n++) {
                            for (int i = 0; i < GroupDetailsActivity.this.thingsDetails.getSpecTile().size(); i++) {
                                for (int j = 0; j < GroupDetailsActivity.this.thingsDetails.getSpecTile().get(i).getValues().size(); j++) {
                                    if( allIdList.get(n).equals(GroupDetailsActivity.this.thingsDetails.getSpecTile().get(i).getValues().get(j).getId())){
                                        GroupDetailsActivity.this.thingsDetails.getSpecTile().get(i).getValues().get(j).setCanSelect(false);
                                    }

                                }
                            }
                        }

                        for (int i = 0 ; i < GroupDetailsActivity.this.thingsDetails.getSpecTile().size() ; i++){
                            for(int j = 0 ; j < GroupDetailsActivity.this.thingsDetails.getSpecTile().get(i).getValues().size() ; j++){
                                Log.v("规格打印",  GroupDetailsActivity.this.thingsDetails.getSpecTile().get(i).getValues().get(j).getId() + ":" + GroupDetailsActivity.this.thingsDetails.getSpecTile().get(i).getValues().get(j).isCanSelect() + "");
                            }
                        }

                    }
                }

                // Always redraws the list so the changed select and canSelect flags show,
                // including after taps on disabled values.
                chooseGoodsAdapter.notifyDataSetChanged();
                Log.v("规格",GroupDetailsActivity.this.thingsDetails.getSpecTile().get(position).getValues().get(positions).isSelect()+ "");
                Log.v("规格",position + "," +map.get(position));
            }
        });

        etGoodNum.addTextChangedListener(new TextWatcher() {
            @Override

            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }



            @Override

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A leading zero followed by a digit is cut back to "0". That setText runs this
                // watcher again, and "0" is below 1, so it becomes "1". For example, "05" ends as
                // "1". Text starting with "0." is let through.
                if (charSequence.toString().startsWith("0")&& charSequence.toString().trim().length()>1){

                    if (!charSequence.toString().substring(1,2).equals(".")){

                        etGoodNum.setText(charSequence.subSequence(0,1));

                        etGoodNum.setSelection(1);

                        return;

                    }

                }

                //不为空，可删
                if (charSequence.length()>0){
                    // The accepted range is 1 to sum, and 1 is always accepted, even with sum 0.
                    // Values outside it are reset to 1 rather than clamped, so with sum 5, typing 8
                    // gives 1. setText here re-enters the watcher with the new text.
                    if (Integer.parseInt(charSequence.toString().trim()) > Math.max(sum, 1)){
                        countNum = 1;
                        etGoodNum.setText("1");
                        showToast("不能再加啦!");
                    }else if( Integer.parseInt(charSequence.toString().trim()) < 1){
                        countNum = 1;
                        etGoodNum.setText("1");
                        showToast("不能再减啦!");
                    }else {
                        // Only a value in range updates countNum. Out-of-range values are replaced
                        // by "1", and the watcher runs again on that text.
                        countNum = Integer.parseInt(charSequence.toString().trim());
                    }
                }

            }



            @Override

            public void afterTextChanged(Editable editable) {

            }
        });

        // Closing resets every value to unselected and selectable on the shared thingsDetails, so
        // the next opening starts clean. map is replaced on the next opening anyway.
        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0 ; i < GroupDetailsActivity.this.thingsDetails.getSpecTile().size() ; i++){
                    for(int j = 0 ; j < GroupDetailsActivity.this.thingsDetails.getSpecTile().get(i).getValues().size() ; j++){
                        GroupDetailsActivity.this.thingsDetails.getSpecTile().get(i).getValues().get(j).setSelect(false);
                        GroupDetailsActivity.this.thingsDetails.getSpecTile().get(i).getValues().get(j).setCanSelect(true);
                    }
                }
                mDialog.dismiss();
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises the count only while it is below sum. With sum 0 or 1 the count stays at
                // 1. The setText call runs the watcher, which stores the same value again.
                if(countNum < sum) {
                    countNum++;
                    etGoodNum.setText(countNum + "");
                }else {
                    showToast("不能再加啦！");
                }
            }
        });

        ivSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowers the count only while it is above 1, which keeps it at 1 or more.
                if(countNum > 1) {
                    countNum--;
                    etGoodNum.setText(countNum + "");
                }else {
                    showToast("不能再减啦！");
                }
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A confirm with an incomplete selection only shows a toast and leaves the dialog
                // open.
                if(map.size() == chooseGoodsAdapter.getItemCount()) {
                    int id = 0;
                    String ids = "";
                    String reversedIds = "";
                    // The same forward and reverse join as in the tap handler. id stays 0 when no
                    // entry matches, and the last matching entry sets id and sum.
                    for (int i = 0; i < map.size(); i++) {
                         ids = ids + map.get(i) + ",";
                    }

                    if (map.size() >= 1) {
                        for (int i = map.size() - 1; i >= 0; i--) {
                          
                                reversedIds = reversedIds + map.get(i) + ",";
                        }
                    }

                    for (int i = 0; i < GroupDetailsActivity.this.thingsDetails.getSpecList().size(); i++) {
                        if (ids.equals(GroupDetailsActivity.this.thingsDetails.getSpecList().get(i).getSpec_value_ids() + ",") || reversedIds.equals(GroupDetailsActivity.this.thingsDetails.getSpecList().get(i).getSpec_value_ids() + ",")) {
                            id =  GroupDetailsActivity.this.thingsDetails.getSpecList().get(i).getId() ;
                            sum = GroupDetailsActivity.this.thingsDetails.getSpecList().get(i).getNumber();
                        }
                    }
                    Log.v("规格1map.size", map.size() + "，" + ids);
                    Log.v("规格2id", id + "");
                    // The flags are cleared on both outcomes, before id is checked. map is not
                    // touched here.
                    for (int i = 0 ; i < GroupDetailsActivity.this.thingsDetails.getSpecTile().size() ; i++){
                        for(int j = 0 ; j < GroupDetailsActivity.this.thingsDetails.getSpecTile().get(i).getValues().size() ; j++){
                            GroupDetailsActivity.this.thingsDetails.getSpecTile().get(i).getValues().get(j).setSelect(false);
                            GroupDetailsActivity.this.thingsDetails.getSpecTile().get(i).getValues().get(j).setCanSelect(true);
                        }
                    }
                    // id 0 means no spec entry matched the selection.
                    if (!(id == 0)) {
                        // The count is reset to 1 if it is empty or exceeds the matched
                        // combination's stock.
                        if (etGoodNum.getText().toString().trim().isEmpty() || sum < Integer.parseInt(etGoodNum.getText().toString().trim())){
                            etGoodNum.setText("1");
                        }
                        mDialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putString("whichActivity", "GroupBuyingActivity");
                        // For type 3 the product is sent as getId, and for any other type as
                        // getGoods_id, the same as the paths that skip the dialog.
                        bundle.putInt("good_id", type == 3 ? GroupDetailsActivity.this.thingsDetails.getId() : GroupDetailsActivity.this.thingsDetails.getGoods_id());
                        // Sends the matched combination's id. This Bundle has no group_id key.
                        bundle.putInt("good_id_ggs", id);
                        // Read after the reset above, so the count is at least 1 and at most the
                        // matched stock.
                        bundle.putInt("count", Integer.parseInt(etGoodNum.getText().toString().trim()));
                        // From this dialog the order goes out as the button that opened it orders:
                        // type 1 for 单独购买, type 3 with group_id 0 for 发起拼团, with the chosen spec id.
                        bundle.putInt("type", type);
                        RxActivityTool.skipActivity(mContext, SureOrderActivity.class, bundle);
                    } else {
                        showToast("请重新选择规格！");
                    }
                }else {
                    Log.v("规格","请选择商品规格");
                    showToast("请选择商品规格！");
                }
            }
        });
    }



    /**
     * The banner is looked up again before it is set up. Pictures rotate automatically every 3000
     * ms, and clicks on them do nothing.
     */
    private void initBanner(List<String> list) {
        mBanner = (Banner) findViewById(R.id.banner);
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
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
    }

    /**
     * Loads the description page into the embedded web view. Progress events are ignored.
     */
    private void initWebView(String url){
        mWebView = (NoScrollWebView) findViewById(R.id.web_view);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Every link the page opens is loaded into the same view, and returning true keeps
                // the web view from handing the link elsewhere.
                webView.loadUrl(s);
                return true;
            }
        });
        mWebView.loadUrl(url);

    }

    /**
     * A centred full-screen dialog that lists every team from teamLists, with scrolling on. When
     * the team request has not succeeded, the list is empty.
     */
    private void showShopListDialog() {
        final Dialog mDialog = new Dialog(this, R.style.DialogWindowStyle_Shop_bg);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_group_people_more_list, (ViewGroup)findViewById(android.R.id.content), false);
        mDialog.setContentView(dialogView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window localWindow = mDialog.getWindow();
        localWindow.setWindowAnimations(R.style.DialogWindowStyle);
        localWindow.setGravity(Gravity.CENTER);
        localWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = localWindow.getAttributes();

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        localWindow.setAttributes(lp);
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }

        RecyclerView mRecyclerView = (RecyclerView) dialogView.findViewById(R.id.recycler_view);
        ImageView mIvDel = (ImageView) dialogView.findViewById(R.id.iv_del);
        mIvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(mContext);
        mLayoutManager.setScrollEnabled(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        GropPeopleListAdaper  moreListAdaper = new GropPeopleListAdaper();
        mRecyclerView.setAdapter(moreListAdaper);

        if( teamLists != null){
            moreListAdaper.addData(teamLists);
        }

        // Joining from this list sends the same Bundle as the inline list: the product's getId,
        // the chosen team's id, count 1 and type 3.
        moreListAdaper.setOnItemChildClickListener((adapter, view, position) -> {
            if( Utils.isLogin(mContext) && thingsDetails != null){
                Bundle bundle = new Bundle();
                bundle.putString("whichActivity", "GroupBuyingActivity");
                bundle.putInt("good_id", thingsDetails.getId());
                bundle.putInt("group_id", moreListAdaper.getData().get(position).getId());
                bundle.putInt("count", 1);
                bundle.putInt("type", 3);
                RxActivityTool.skipActivity(mContext, SureOrderActivity.class, bundle);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        super.onDestroy();
    }
}
