/*
 * Shows a storefront screen: a header with a row of category tabs, a flash-sale card and a
 * group-buy card, placed above a list of at most three goods. initView builds the list with the
 * header inflated into it, initEvent wires the clicks and pull-to-refresh, and initData starts
 * loading. Loading runs as a chain: the category request rebuilds the tabs, and its onFinish
 * starts the index request, which fills both cards and the list and then stops the refresh
 * spinner. Pull-to-refresh reruns only the index request, while tapping the empty layout reruns
 * both. Tab, card and list taps open detail screens, using ids taken from the last loaded data.
 */
package com.zalvalio.park.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseFragment;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.open.tool.RxTabLayoutTool;
import com.zalvalio.open.widget.RxEmptyLayout;
import com.zalvalio.park.R;
import com.zalvalio.park.activity.BoutiqueDetailsActivity;
import com.zalvalio.park.activity.GoodDetailsActivity;
import com.zalvalio.park.activity.GroupBuyActivity;
import com.zalvalio.park.activity.GroupDetailsActivity;
import com.zalvalio.park.activity.SeckillDetailsActivity;
import com.zalvalio.park.activity.ShopItemListActivity;
import com.zalvalio.park.adapter.BoutiqureThingsAdapter;
import com.zalvalio.park.common.BigDecimalUtils;
import com.zalvalio.park.common.CountDownTimerUtils;
import com.zalvalio.park.common.DateUtils;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.CustomTabUrl;
import com.zalvalio.park.entify.GoodsCategoryList;
import com.zalvalio.park.entify.GoodsIndex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 精品
 */
public class BoutiqueNewFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {


    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RxEmptyLayout mEmptyLayout;
    private View headerView;
    private RecyclerView recyclerView;
    private BoutiqureThingsAdapter mAdapter;
    private TabLayout mTabLayout;
    private TextView tvSeckillTime;
    private TextView tvSeckillDescribe;
    private TextView tvSeckillNewMoney;
    private TextView tvSeckillOldMoney;
    private TextView tvSeckillThings;
    private ImageView ivSeckillImage;
    private TextView tvSeckillGotoBuy;
    private LinearLayout llSeckillMore;
    private LinearLayout llGroupMore;
    /**
     * Flash-sale card body; tapping it opens the seckill details screen with idSeckill.
     */
    private RelativeLayout relSeckill;
    private RelativeLayout relGroup;
    private ImageView ivGroupImage;
    private TextView tvGroupTime;
    private TextView tvGroupDescription;
    private TextView tvGroupNewMoney;
    private TextView tvGroupThings;
    private TextView tvGroupOldMoney;
    private TextView tvGroupGotoBuy;
    private LinearLayout llLookMore;
    /**
     * Section header entries; llSeckill and llGroupBuy open the flash-sale and group-buy list
     * screens, the same targets as the in-card more links.
     */
    private LinearLayout llSeckill;
    private LinearLayout llGroupBuy;
    private TextView tvSeckill;
    private TextView tvGroup;
    /**
     * Wrapper of the whole flash-sale card: visible when the index response has a seckill entry,
     * gone when it has none.
     */
    private LinearLayout mLlSeckillView;
    /**
     * Wrapper of the whole group-buy card, shown or hidden by the same rule as the flash-sale
     * wrapper, based on the group_buy entry.
     */
    private LinearLayout mLlGroupView;

    /**
     * Cancelled before each pull-to-refresh and in onDestroy, and only when it is non-null.
     */
    private CountDownTimerUtils seckillTimer;
    /**
     * Categories from the last successful category response, null until then. Tabs are built in
     * the same order, so a tab's position is its index here, and the all-categories link uses
     * entry 0.
     */
    private List<GoodsCategoryList.GoodsCategoryListModel> listModels;
    /**
     * Id of the group-buy activity from the last index response, passed as the id extra when the
     * group card is tapped. It stays 0 until a response carries a group buy, and it keeps its old
     * value when a later response has none.
     */
    private int idGroup=0;
    /**
     * Same rule as idGroup, but for the flash-sale card: it is 0 before any response carries a
     * seckill entry and is not reset when one is missing.
     */
    private int idSeckill=0;
    /**
     * Handled like seckillTimer: cancelled on refresh and on destroy whenever it is non-null.
     */
    private CountDownTimerUtils groupTimer;


    public BoutiqueNewFragment() {
        // Required empty public constructor
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_boutique;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swipeRefreshColor1, R.color.swipeRefreshColor2,
                R.color.swipeRefreshColor3, R.color.swipeRefreshColor4);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Inflated against the RecyclerView's parent with attachToRoot false, so it gets layout
        // params but is not attached there; the adapter adds it as a header that scrolls with the
        // list.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_boutique_header,
                (ViewGroup) recyclerView.getParent(), false);
        // Header lookups must finish before initEvent runs, because initEvent attaches listeners
        // to the fields filled here.
        initHeader(headerView);
        mAdapter = new BoutiqureThingsAdapter();
        mAdapter.addHeaderView(headerView);
        // Threshold of two items for the adapter's preload of further pages.
        mAdapter.setPreLoadNumber(2);
        recyclerView.setAdapter(mAdapter);


        mEmptyLayout = (RxEmptyLayout) view.findViewById(R.id.empty_layout);
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {
                // A tap while the layout reports status 2 is ignored. Any other status reruns the
                // full chain: categories first, then the index.
                if (status != 2)
                    httpBoutiqueItemData();
            }
        });
    }

    /**
     * Only looks views up in the inflated header and stores them in fields; nothing is loaded or
     * wired here.
     */
    private void initHeader(View view) {
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        tvSeckillTime = (TextView) view.findViewById(R.id.tv_seckill_time);
        ivSeckillImage = (ImageView) view.findViewById(R.id.iv_seckill_image);
        tvSeckillDescribe = (TextView) view.findViewById(R.id.tv_seckill_describe);
        tvSeckillNewMoney = (TextView) view.findViewById(R.id.tv_seckill_new_money);
        tvSeckillOldMoney = (TextView) view.findViewById(R.id.tv_seckill_old_money);
        tvSeckillOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //删除线
        tvSeckillThings = (TextView) view.findViewById(R.id.tv_seckill_things);
        tvSeckillGotoBuy = (TextView) view.findViewById(R.id.tv_seckill_goto_buy);
        llSeckillMore = (LinearLayout) view.findViewById(R.id.ll_seckill_more);
        llGroupMore = (LinearLayout) view.findViewById(R.id.ll_group_more);
        relSeckill = (RelativeLayout) view.findViewById(R.id.rel_seckill);
        relGroup = (RelativeLayout) view.findViewById(R.id.rel_group);
        ivGroupImage = (ImageView) view.findViewById(R.id.iv_group_image);
        tvGroupTime = (TextView) view.findViewById(R.id.tv_group_time);
        tvGroupDescription = (TextView) view.findViewById(R.id.tv_group_description);
        tvGroupNewMoney = (TextView) view.findViewById(R.id.tv_group_new_money);
        tvGroupThings = (TextView) view.findViewById(R.id.tv_group_things);
        tvGroupOldMoney = (TextView) view.findViewById(R.id.tv_group_old_money);
        tvGroupOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //删除线
        tvGroupGotoBuy = (TextView) view.findViewById(R.id.tv_group_goto_buy);
        llLookMore = (LinearLayout) view.findViewById(R.id.ll_look_more);
        llSeckill = (LinearLayout) view.findViewById(R.id.ll_seckill);
        llGroupBuy = (LinearLayout) view.findViewById(R.id.ll_group_buy);
        tvSeckill = (TextView) view.findViewById(R.id.tv_seckill);
        tvGroup = (TextView) view.findViewById(R.id.tv_group);


        mLlSeckillView = (LinearLayout) view.findViewById(R.id.ll_seckill_view);
        mLlGroupView = (LinearLayout) view.findViewById(R.id.ll_group_view);
    }

    @Override
    public void initEvent() {
        llSeckill.setOnClickListener(this);
        llGroupBuy.setOnClickListener(this);
        llLookMore.setOnClickListener(this);
        relSeckill.setOnClickListener(this);
        relGroup.setOnClickListener(this);
        llSeckillMore.setOnClickListener(this);
        llGroupMore.setOnClickListener(this);
        // 刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Countdowns are stopped before the index is reloaded, because the reload
                // recomputes both cards from a fresh server time.
                if (seckillTimer!=null){
                    seckillTimer.cancel();
                }
                if (groupTimer!=null){
                    groupTimer.cancel();
                }
                // Refresh reloads only the index; the category tabs stay as the last category load
                // built them.
                httpGoodsIndex();
            }
        });
    }

    @Override
    public void initData() {
        // Item clicks are registered before the first load, so rows respond as soon as replaceData
        // fills them.
        mAdapter.setOnItemClickListener(this);
        // Starts the chain with the categories; when that request finishes it triggers the index
        // request.
        httpBoutiqueItemData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_look_more://全部分类
                if (listModels == null || listModels.isEmpty()) {//分类还没加载到
                    break;
                }
                Bundle bundle3 = new Bundle();
                // Opens the details screen on the category of the first tab.
                bundle3.putInt("id",listModels.get(0).getId());
                RxActivityTool.skipActivity(mContext, BoutiqueDetailsActivity.class,bundle3);
                break;
            case R.id.ll_seckill://限时秒杀
                RxActivityTool.skipActivity(getActivity(), ShopItemListActivity.class);
                break;
            case R.id.ll_group_buy://团购
                RxActivityTool.skipActivity(getActivity(), GroupBuyActivity.class);
                break;
            case R.id.rel_seckill://秒杀卡片item
                Bundle bundle = new Bundle();
                // Sends 0 when no index response has carried a flash sale yet.
                bundle.putInt("id",idSeckill);
                bundle.putInt("type",2);
                RxActivityTool.skipActivity(getActivity(), SeckillDetailsActivity.class,bundle);
                break;
            case R.id.rel_group://团购卡片item
                Bundle bundle1 = new Bundle();
                bundle1.putInt("id",idGroup);
                bundle1.putInt("type",3);
                RxActivityTool.skipActivity(getActivity(), GroupDetailsActivity.class,bundle1);
                break;
            case R.id.ll_seckill_more://卡片中限时秒杀更多
                // Goes to the same list screen as the ll_seckill header entry.
                RxActivityTool.skipActivity(getActivity(), ShopItemListActivity.class);
                break;
            case R.id.ll_group_more://卡片中团购更多
                RxActivityTool.skipActivity(getActivity(), GroupBuyActivity.class);
                break;
            default:
                break;
        }

    }

    /**
     * Called only after a successful category response has set listModels. Builds one tab per
     * category, in list order, so that a tab's position maps straight to its category.
     */
    private void initTabLayout() {
        final List<CustomTabUrl> customTabs = new ArrayList<>();
        for (int i = 0; i < listModels.size(); i++) {
            // Icon paths are relative and are joined onto the API host prefix; each name and its
            // full image URL travel together in a CustomTabUrl.
            customTabs.add(new CustomTabUrl(listModels.get(i).getName(), "http://park-api.example"+listModels.get(i).getIcon()));
        }
        // Clears old tabs and the old listener before rebuilding, so a reload does not append a
        // second set, and adding the first tab again opens no details page.
        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.removeAllTabs();
        for (int i = 0; i < customTabs.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            // Inflated without a parent; the tab provides the container once it is set as the
            // custom view.
            View tabView = LayoutInflater.from(mContext).inflate(R.layout.item_boutique_tab_layout, null);
            TextView tvTabText = (TextView) tabView.findViewById(R.id.tv_tab_text);
            ImageView ivTabIcon = (ImageView) tabView.findViewById(R.id.iv_tab_icon);
            tvTabText.setText(customTabs.get(i).getText());
            RxGlideTool.loadImageViewLoding(mContext, customTabs.get(i).getDrawable(), ivTabIcon, R.drawable.ic_default_image, R.drawable.ic_default_image);
            tab.setCustomView(tabView);
            mTabLayout.addTab(tab);
            // Runs after each added tab, so the last call applies the indicator margins with every
            // tab in place.
            RxTabLayoutTool.setIndicator(mContext, mTabLayout, 8, 8);
        }

        // With no category there is no tab. The first tab is selected before the listener is added,
        // so the initial selection does not open a details page. Tapping that tab again goes to
        // onTabReselected, which does nothing.
        if (mTabLayout.getTabCount() > 0) {
            mTabLayout.getTabAt(0).select();
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Bundle bundle = new Bundle();
                // Position indexes listModels directly, so tabs must be rebuilt whenever
                // listModels is replaced, as initTabLayout does after each successful load.
                bundle.putInt("id",listModels.get(tab.getPosition()).getId());
                RxActivityTool.skipActivity(mContext, BoutiqueDetailsActivity.class,bundle);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 首页 - 精品 - 请求一级分类
     */
    private void httpBoutiqueItemData() {

        OkGo.<AMBasePlusDto<List<GoodsCategoryList.GoodsCategoryListModel>>>get("http://park-api.example/qjgy/v1/goods/goods_category_list")
                .execute(new NewsCallback<AMBasePlusDto<List<GoodsCategoryList.GoodsCategoryListModel>>>() {
                    @Override
                    public void onSuccess(Response<AMBasePlusDto<List<GoodsCategoryList.GoodsCategoryListModel>>> response) {
                        RxLogTool.v("json:" + response.body().getCode());

                        // Code 0 means success. Any other code shows the server message as a toast
                        // and leaves the existing tabs and listModels unchanged.
                        if (response.body().getCode() == 0) {
                            listModels = response.body().getData();
                            initTabLayout();
                        } else {
                            Toast.makeText(getContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<List<GoodsCategoryList.GoodsCategoryListModel>>> response) {
                        super.onError(response);
                        // A failed category request only logs here; the index request still
                        // follows in onFinish.
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after success or error, so the index request always
                        // follows the category request and the two run one after the other on this
                        // path.
                        httpGoodsIndex();
                    }
                });
    }





    /**
     * 首页 - 精品 - 集合 - 请求精品详情信息
     */
    private void httpGoodsIndex() {
        OkGo.<AMBasePlusDto<GoodsIndex>>get("http://park-api.example/qjgy/v1/goods/goods_index")

                .execute(new NewsCallback<AMBasePlusDto<GoodsIndex>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<GoodsIndex>, ? extends Request> request) {
                        // Passes through to the callback base with no extra setup.
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<GoodsIndex>> response) {
                        RxLogTool.v("json:" + response.body().getCode());

                        if (response.body().getCode() == 0) {

                            // A successful response hides the empty layout first, so a retry from
                            // the error state shows the content again.
                            mEmptyLayout.hide();
                            // The server's current time, used below as the reference point for
                            // both cards' end times.
                            String nowTime = response.body().getData().getNow();

                            if (nowTime.length()>0){
                                // The last four characters are dropped so the value fits the
                                // pattern "yyyy-MM-dd HH:mm:ss": a 23-character value becomes 19
                                // characters, the length of that pattern. An empty string is left
                                // as it is.
                                nowTime = nowTime.toString().substring(0,(nowTime.length() - 4));
                            }

                            //判断秒杀活动是否存在
                            if (response.body().getData().getSeckill() != null) {
                                // A seckill entry is present, so the card is shown and filled from
                                // it.
                                mLlSeckillView.setVisibility(View.VISIBLE);
                                // Stored for the card click in onClick.
                                idSeckill = response.body().getData().getSeckill().getId();

                                if (!response.body().getData().getSeckill().getPics().isEmpty()){
                                    if (response.body().getData().getSeckill().getPics().length()>0){
                                        // pics is a comma-separated list of relative paths and
                                        // only the first is shown: for "a.jpg,b.jpg" the card
                                        // loads the host prefix plus "a.jpg".
                                        List<String> imageList = Arrays.asList((response.body().getData().getSeckill().getPics()).split(","));
                                        if (imageList.size()>0){
                                            RxGlideTool.loadImageViewLoding(mContext, "http://park-api.example" + imageList.get(0), ivSeckillImage, R.drawable.ic_default_image, R.drawable.ic_default_image);
                                        }
                                    }
                                }

                                tvSeckillDescribe.setText(response.body().getData().getSeckill().getGoods_name());
                                // Prices are formatted with BigDecimalUtils.toDecimal, argument 2,
                                // and get a yen sign in front; the market price goes into the view
                                // with strike-through paint.
                                tvSeckillOldMoney.setText("¥" + BigDecimalUtils.toDecimal(response.body().getData().getSeckill().getMarket_price(),2));
                                tvSeckillNewMoney.setText("¥" + BigDecimalUtils.toDecimal(response.body().getData().getSeckill().getPromotion_price(),2));
                                // Sold count comes from order_base and sits inside the fixed label
                                // text.
                                tvSeckillThings.setText("已经抢" + response.body().getData().getSeckill().getOrder_base() + "件");
                                String endTime = response.body().getData().getSeckill().getEnd_time();
                                if (endTime.length() > 4) {
                                    // Trimmed by the same four characters as nowTime, but only
                                    // when longer than four, so both strings match the pattern
                                    // passed to DateUtils.
                                    endTime = endTime.toString().substring(0,(endTime.length() - 4));
                                    // DateUtils turns the two trimmed strings into a numeric
                                    // difference using the given pattern.
                                    long longDate = DateUtils.getTimeByDateDifferenceValues(nowTime, endTime, "yyyy-MM-dd HH:mm:ss");
                                    // Whichever side of zero the difference falls on, the card
                                    // ends up the same: countdown text gone, header label
                                    // invisible, and the in-card more link visible.
                                    if (longDate < 0) {
                                        tvSeckillTime.setVisibility(View.GONE);
                                        tvSeckill.setVisibility(View.INVISIBLE);
                                        llSeckillMore.setVisibility(View.VISIBLE);
                                        tvSeckill.setText("更多");
                                    } else {
                                        tvSeckillTime.setVisibility(View.GONE);
                                        tvSeckill.setVisibility(View.INVISIBLE);
                                        llSeckillMore.setVisibility(View.VISIBLE);
                                        tvSeckill.setText("更多");
                                    }
                                }
                            } else {
                                // No flash sale: the card wrapper, the countdown and the header
                                // label are hidden, and idSeckill keeps its previous value.
                                tvSeckill.setVisibility(View.INVISIBLE);
                                mLlSeckillView.setVisibility(View.GONE);
                                tvSeckillTime.setVisibility(View.GONE);
                                tvSeckill.setVisibility(View.INVISIBLE);
                                llSeckillMore.setVisibility(View.VISIBLE);
                                tvSeckill.setText("更多");
                            }


                            //判断团购是否存在
                            if (response.body().getData().getGroup_buy() != null) {
                                // A group_buy entry is present, so the group card is shown and
                                // filled the same way as the flash-sale card.
                                mLlGroupView.setVisibility(View.VISIBLE);
                                idGroup = response.body().getData().getGroup_buy().getId();

                                // Split on commas; only the first entry is loaded, joined onto the
                                // host prefix.
                                final List<String> imageList = Arrays.asList((response.body().getData().getGroup_buy().getPics()).split(","));
                                if (imageList.size()>0){
                                    RxGlideTool.loadImageViewLoding(mContext, "http://park-api.example" + imageList.get(0), ivGroupImage, R.drawable.ic_default_image, R.drawable.ic_default_image);
                                }

                                tvGroupDescription.setText(response.body().getData().getGroup_buy().getGoods_name());
                                // Same price formatting as the flash-sale card; the market price
                                // is the struck-through one.
                                tvGroupOldMoney.setText("¥" + BigDecimalUtils.toDecimal(response.body().getData().getGroup_buy().getMarket_price(),2));
                                tvGroupNewMoney.setText("¥" + BigDecimalUtils.toDecimal(response.body().getData().getGroup_buy().getPromotion_price(),2));
                                tvGroupThings.setText("已经抢" + response.body().getData().getGroup_buy().getOrder_base() + "件");
                                String endTime = response.body().getData().getGroup_buy().getEnd_time();
                                if (endTime.length() > 0 ) {
                                    // Cut by the same four characters and compared against nowTime
                                    // using the same pattern as the flash-sale card, here whenever
                                    // the end time is non-empty.
                                    endTime = endTime.toString().substring(0,(endTime.length() - 4));
                                    long longDate = DateUtils.getTimeByDateDifferenceValues(nowTime, endTime, "yyyy-MM-dd HH:mm:ss");
                                    // In both branches the header label goes invisible and
                                    // tvGroupTime receives "更多", the gray color and a size of 13
                                    // (sp by default) before it is set gone; the in-card more link
                                    // is shown.
                                    if (longDate < 0) {
                                        tvGroup.setVisibility(View.INVISIBLE);
                                        tvGroupTime.setText("更多");
                                        tvGroupTime.setTextColor(Color.parseColor("#565656"));
                                        tvGroupTime.setTextSize(13);
                                        tvGroupTime.setVisibility(View.GONE);
                                        llGroupMore.setVisibility(View.VISIBLE);
                                    } else {
                                        tvGroup.setVisibility(View.INVISIBLE);
                                        tvGroupTime.setText("更多");
                                        tvGroupTime.setTextColor(Color.parseColor("#565656"));
                                        tvGroupTime.setTextSize(13);
                                        tvGroupTime.setVisibility(View.GONE);
                                        llGroupMore.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // No group buy: the card wrapper is gone, tvGroupTime gets the
                                // same styling before being hidden, and idGroup keeps its previous
                                // value.
                                tvGroup.setVisibility(View.INVISIBLE);
                                mLlGroupView.setVisibility(View.GONE);
                                tvGroup.setVisibility(View.INVISIBLE);
                                tvGroupTime.setText("更多");
                                tvGroupTime.setTextColor(Color.parseColor("#565656"));
                                tvGroupTime.setTextSize(13);
                                tvGroupTime.setVisibility(View.GONE);
                                llGroupMore.setVisibility(View.VISIBLE);
                            }

                            //精品物品列表
                            if (response.body().getData().getGoodsList() != null) {
                                // At most three goods are shown. With five items the first three
                                // are copied into a new list; with two, the server list is passed
                                // as it is.
                                List<GoodsIndex.GoodsList> lists = new ArrayList<>();
                                if ((response.body().getData().getGoodsList()).size() >=3){
                                    for (int i = 0; i < 3; i++) {
                                        lists.add((response.body().getData().getGoodsList()).get(i));
                                    }
                                    // replaceData swaps the whole data set, so rows from an
                                    // earlier load do not pile up. A null goods list skips this
                                    // step and leaves the previous rows.
                                    mAdapter.replaceData(lists);
                                }else{
                                    mAdapter.replaceData(response.body().getData().getGoodsList());
                                }
                            }


                        } else {
                            // A non-zero code shows the empty layout with a reload prompt using
                            // status 3; its tap listener in initView reruns both requests unless
                            // it reports status 2.
                            mEmptyLayout.setEmptyDataContent("点击重新加载");
                            mEmptyLayout.show(3);
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<GoodsIndex>> response) {
                        super.onError(response);
                        // Network failures take the same path as a non-zero code: the reload
                        // prompt is shown, so a tap can start the chain again.
                        mEmptyLayout.setEmptyDataContent("点击重新加载");
                        mEmptyLayout.show(3);
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The spinner stops in onFinish, after success or error, whether the
                        // request came from pull-to-refresh or from the category chain.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // position indexes mAdapter.getData(), the at most three goods from the last index
        // response; its id and pick flag are copied into the extras.
        bundle.putInt("id", mAdapter.getData().get(position).getId());
        bundle.putInt("pick", mAdapter.getData().get(position).getIs_pick());
        bundle.putInt("type",1);//精品
        RxActivityTool.skipActivity(getActivity(), GoodDetailsActivity.class,bundle);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each timer is cancelled only when it is non-null, so none outlives the fragment.
        if (seckillTimer!=null){
            seckillTimer.cancel();
        }

        if (groupTimer!=null){
            groupTimer.cancel();
        }
    }
}
