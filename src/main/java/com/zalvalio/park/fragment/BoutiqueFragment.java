/*
 * Builds a shop landing screen from two chained GET requests: the category list fills a row of
 * icon tabs, and when that request finishes, whatever its result, the goods index fills a seckill
 * card, a group card and a list of at most three goods. Pull-to-refresh repeats only the index
 * request, while a tap on the retry layout restarts the whole chain from the categories. Taps on
 * tabs, cards, list rows and the more links open other activities, passing an id from the last
 * loaded data in a Bundle, plus a type code for the card and list screens. The network callbacks
 * and the click handlers share state through listModels, idSeckill and idGroup.
 */
package com.zalvalio.park.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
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
 * Acts as the one click listener for every section link and card, dispatching on the view id in
 * onClick, and as the item listener of the goods adapter.
 */
public class BoutiqueFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private TabLayout mTabLayout;
    private LinearLayout llSeckill; //秒杀
    private LinearLayout llGroupBuy; //拼团
    //秒杀
    private LinearLayout llLookMore; //精品查看更多
    private TextView tvSeckillGotoBuy; //秒杀--购买按钮
    private TextView tvSeckillTime; //秒杀时间
    private ImageView ivSeckillImage; //秒杀图片
    private TextView tvSeckillDescribe; //秒杀描述
    private TextView tvSeckillNewMoney; //秒杀新价格
    private TextView tvSeckillOldMoney; //秒杀旧价格
    private TextView tvSeckillThings; //秒杀已抢件数
    //拼团
    private TextView tvGroupGotoBuy; //拼团购买
    private TextView tvGroupTime; //拼团时间
    private ImageView ivGroupImage;
    private TextView tvGroupDescription;
    private TextView tvGroupNewMoney;
    private TextView tvGroupThings;
    private TextView tvGroupOldMoney;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RxEmptyLayout mEmptyLayout;

    private BoutiqureThingsAdapter mAdapter; //精品时光
    private CountDownTimerUtils seckillTimer; //秒杀倒计时
    private CountDownTimerUtils groupTimer; //拼团倒计时
    /**
     * Last category list from a code-0 reply. Tab positions index into it one to one, and it stays
     * null until the first such reply arrives.
     */
    private List<GoodsCategoryList.GoodsCategoryListModel> listModels;
    private RelativeLayout relSeckill;
    private RelativeLayout relGroup;
    private LinearLayout mLlGroupView;
    private LinearLayout mLlSeckillView;
    /**
     * Ids of the group and seckill items from the last index response. They stay 0 until a
     * response carries that section, so a tap on a card before then passes id 0.
     */
    private int idGroup = 0;
    private int idSeckill = 0;
    private TextView tvSeckill; //秒杀
    private TextView tvGroup; //拼团
    private LinearLayout llSeckillMore; //秒杀更多
    private LinearLayout llGroupMore; //拼团更多

    @Override
    public int getLayoutId() {
        return R.layout.fragment_boutique;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swipeRefreshColor1, R.color.swipeRefreshColor2, R.color.swipeRefreshColor3, R.color.swipeRefreshColor4);
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        tvSeckillTime = (TextView) view.findViewById(R.id.tv_seckill_time);
        ivSeckillImage = (ImageView) view.findViewById(R.id.iv_seckill_image);
        tvSeckillDescribe = (TextView) view.findViewById(R.id.tv_seckill_describe);
        tvSeckillNewMoney = (TextView) view.findViewById(R.id.tv_seckill_new_money);
        tvSeckillOldMoney = (TextView) view.findViewById(R.id.tv_seckill_old_money);
        // Market prices are drawn with a strike-through next to the promotion price; the group
        // card's old price gets the same paint flag below.
        tvSeckillOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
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
        tvGroupOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvGroupGotoBuy = (TextView) view.findViewById(R.id.tv_group_goto_buy);
        llLookMore = (LinearLayout) view.findViewById(R.id.ll_look_more);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        llSeckill = (LinearLayout) view.findViewById(R.id.ll_seckill);
        llGroupBuy = (LinearLayout) view.findViewById(R.id.ll_group_buy);

        tvSeckill = (TextView) view.findViewById(R.id.tv_seckill);
        tvGroup = (TextView) view.findViewById(R.id.tv_group);

        mLlSeckillView = (LinearLayout) view.findViewById(R.id.ll_seckill_view);
        mLlGroupView = (LinearLayout) view.findViewById(R.id.ll_group_view);

        mEmptyLayout = (RxEmptyLayout) view.findViewById(R.id.empty_layout);

        // Vertical list for the featured goods. The adapter starts empty and is filled only by
        // httpGoodsIndex.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new BoutiqureThingsAdapter();
        recyclerView.setAdapter(mAdapter);

        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {
                // Any status other than 2 reloads from the categories. This fragment itself only
                // shows status 3, after a failed or non-zero index reply, so a tap on that retry
                // view restarts the whole category-then-index chain.
                if (status != 2) {
                    httpBoutiqueItemData();
                }
            }
        });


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
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Any countdown timer that exists is cancelled before the index is requested
                // again. Only the index is reloaded, and the tabs keep the categories already
                // shown.
                if (seckillTimer != null) {
                    seckillTimer.cancel();
                }
                if (groupTimer != null) {
                    groupTimer.cancel();
                }
                // 加载精品数据
                httpGoodsIndex();
            }
        });
    }

    @Override
    public void initData() {
        mAdapter.setOnItemClickListener(this);

        //tabLayout数据
        httpBoutiqueItemData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The seckill header and its more link both open the same list screen, and so do the
            // two group links.
            case R.id.ll_seckill:  //秒杀列表
                RxActivityTool.skipActivity(getActivity(), ShopItemListActivity.class);
                break;
            case R.id.ll_group_buy: //拼团列表
                RxActivityTool.skipActivity(getActivity(), GroupBuyActivity.class);
                break;
            case R.id.ll_look_more: //more
                if (listModels == null || listModels.isEmpty()) {//分类还没加载到
                    break;
                }
                Bundle bundle3 = new Bundle();
                // Opens the first category, the same one tab 0 would open. Tab 0 is selected by
                // default and reselection does nothing, so this link is how category 0 is reached.
                bundle3.putInt("id", listModels.get(0).getId());
                RxActivityTool.skipActivity(mContext, BoutiqueDetailsActivity.class, bundle3);
                break;
            case R.id.rel_seckill:
                Bundle bundle = new Bundle();
                bundle.putInt("id", idSeckill);
                // Type 2 is sent for the seckill card and type 3 for the group card; list rows
                // send type 1.
                bundle.putInt("type", 2);
                RxActivityTool.skipActivity(getActivity(), SeckillDetailsActivity.class, bundle);//跳转到秒杀详情
                break;
            case R.id.rel_group:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("id", idGroup);
                bundle1.putInt("type", 3);
                RxActivityTool.skipActivity(getActivity(), GroupDetailsActivity.class, bundle1);//跳转到拼团详情
                break;
            case R.id.ll_seckill_more: //秒杀更多
                RxActivityTool.skipActivity(getActivity(), ShopItemListActivity.class);
                break;
            case R.id.ll_group_more: //拼团更多
                RxActivityTool.skipActivity(getActivity(), GroupBuyActivity.class);
                break;
        }
    }

    /**
     * Requires listModels to be non-null. It builds one tab per category in list order, so three
     * categories give three tabs with tab 0 selected and the listener attached afterwards.
     */
    private void initTabLayout() {
        List<CustomTabUrl> customTabs = new ArrayList<>();

        for (int i = 0; i < listModels.size(); i++) {
            // Icon paths are relative and get the host prefix. For example, an icon of "/c/1.png"
            // is loaded from the host followed by "/c/1.png".
            customTabs.add(new CustomTabUrl(listModels.get(i).getName(), "http://shop.example" + listModels.get(i).getIcon()));
        }
        // Old tabs and the old listener are removed first, so a repeated load does not duplicate
        // them, and adding the first tab again opens no details screen.
        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.removeAllTabs();
        for (int i = 0; i < customTabs.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            View mTabView = LayoutInflater.from(mContext).inflate(R.layout.item_boutique_tab_layout, null);
            TextView tvTabText = (TextView) mTabView.findViewById(R.id.tv_tab_text);
            ImageView ivTabIcon = (ImageView) mTabView.findViewById(R.id.iv_tab_icon);
            tvTabText.setText(customTabs.get(i).getText());
            RxGlideTool.loadImageViewLoding(mContext, customTabs.get(i).getDrawable(), ivTabIcon, R.drawable.ic_default_image, R.drawable.ic_default_image);
            tab.setCustomView(mTabView);
            mTabLayout.addTab(tab);
            // The indicator is set again after each addTab, so the last call runs with all tabs in
            // place.
            RxTabLayoutTool.setIndicator(mContext, mTabLayout, 8, 8);
        }
        // Tab 0, when there is a category, is selected before the listener is added. That way the
        // initial selection does not open a details screen.
        if (mTabLayout.getTabCount() > 0) {
            mTabLayout.getTabAt(0).select();
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Bundle bundle = new Bundle();
                // tab.getPosition() maps straight onto listModels because the tabs were added in
                // list order, one per category.
                bundle.putInt("id", listModels.get(tab.getPosition()).getId());
                RxActivityTool.skipActivity(mContext, BoutiqueDetailsActivity.class, bundle);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    //请求商品分类数据
    private void httpBoutiqueItemData() {

        OkGo.<AMBasePlusDto<List<GoodsCategoryList.GoodsCategoryListModel>>>get("http://shop.example/qjgy/v1/goods/goods_category_list")
                .execute(new NewsCallback<AMBasePlusDto<List<GoodsCategoryList.GoodsCategoryListModel>>>() {

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<List<GoodsCategoryList.GoodsCategoryListModel>>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {
                            // listModels is replaced before initTabLayout runs, so the tab
                            // positions and list indexes stay in step for the listener.
                            listModels = response.body().getData();
                            //加载tabLayout中的数据
                            initTabLayout();

                        } else {
                            Toast.makeText(getContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<List<GoodsCategoryList.GoodsCategoryListModel>>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        //请求 精品时光的数据
                        httpGoodsIndex();

                    }
                });

    }

    /**
     * Loads the index and renders the seckill card, the group card and up to three list rows. On a
     * non-zero code or an error it shows the retry layout instead, and onFinish stops the refresh
     * spinner in every outcome.
     */
    private void httpGoodsIndex() {
        OkGo.<AMBasePlusDto<GoodsIndex>>get("http://shop.example/qjgy/v1/goods/goods_index")
                .execute(new NewsCallback<AMBasePlusDto<GoodsIndex>>() {

                    @Override
                    public void onStart(Request<AMBasePlusDto<GoodsIndex>, ? extends Request> request) {
                        super.onStart(request);

                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<GoodsIndex>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {
                            mEmptyLayout.hide();
                            String nowTime = response.body().getData().getNow();
                            if (nowTime.length() > 0) {
                                // The server's current time loses its last four characters so that
                                // it matches the 19-character pattern yyyy-MM-dd HH:mm:ss used
                                // below. A 23-character value keeps its first 19.
                                nowTime = nowTime.toString().substring(0, nowTime.length() - 4);
                            }

                            //秒杀
                            if (response.body().getData().getSeckill() != null) {
                                idSeckill = response.body().getData().getSeckill().getId();
                                if (!response.body().getData().getSeckill().getPics().isEmpty() && response.body().getData().getSeckill().getPics().length() > 0) {
                                    // Pictures come as one comma-separated string, and only the
                                    // first path is shown, with the host prefix. "/a.jpg,/b.jpg"
                                    // loads only "/a.jpg".
                                    List<String> imageList = Arrays.asList(response.body().getData().getSeckill().getPics().split(","));
                                    if (imageList.size() > 0) {
                                        RxGlideTool.loadImageViewLoding(mContext, "http://shop.example" + imageList.get(0), ivSeckillImage, R.drawable.ic_default_image, R.drawable.ic_default_image);
                                    }
                                }
                                tvSeckillDescribe.setText(response.body().getData().getSeckill().getGoods_name());
                                // Prices are run through BigDecimalUtils.toDecimal with argument 2
                                // and shown after a yuan sign. The same is done for the group
                                // card.
                                tvSeckillOldMoney.setText("¥" + BigDecimalUtils.toDecimal(response.body().getData().getSeckill().getMarket_price(), 2));
                                tvSeckillNewMoney.setText("¥" + BigDecimalUtils.toDecimal(response.body().getData().getSeckill().getPromotion_price(), 2));
                                tvSeckillThings.setText("已经抢" + response.body().getData().getSeckill().getOrder_base() + "件");

                                String endTime = response.body().getData().getSeckill().getEnd_time();
                                if (endTime.length() > 4) {
                                    // End times are trimmed the same way as nowTime, so both sides
                                    // of the difference use the same pattern. Seckill end times of
                                    // four characters or fewer skip the trim and the comparison,
                                    // which leaves the header views as they were.
                                    endTime = endTime.toString().substring(0, endTime.length() - 4);

                                    // DateUtils computes the difference between now and the end
                                    // time, and a negative result counts as ended. Either sign
                                    // then leads to the same state: the countdown and title are
                                    // hidden and the more link is shown.
                                    long time = DateUtils.getTimeByDateDifferenceValues(nowTime, endTime, "yyyy-MM-dd HH:mm:ss");
                                    if (time < 0) { //说明秒杀时间已经结束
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
                                // When there is no seckill item, the card falls back to the same
                                // more-link state as after the time comparison.
                                tvSeckillTime.setVisibility(View.GONE);
                                tvSeckill.setVisibility(View.INVISIBLE);
                                llSeckillMore.setVisibility(View.VISIBLE);
                                tvSeckill.setText("更多");
                            }

                            //拼团
                            if (response.body().getData().getGroup_buy() != null) {
                                idGroup = response.body().getData().getGroup_buy().getId();
                                // The group card follows the same rule: the first comma-separated
                                // picture path is loaded with the host prefix.
                                List<String> imageList = Arrays.asList(response.body().getData().getGroup_buy().getPics().split(","));
                                if (imageList.size() > 0) {
                                    RxGlideTool.loadImageViewLoding(mContext, "http://shop.example" + imageList.get(0), ivGroupImage, R.drawable.ic_default_image, R.drawable.ic_default_image);
                                }
                                tvGroupDescription.setText(response.body().getData().getGroup_buy().getGoods_name());
                                tvGroupOldMoney.setText("¥" + BigDecimalUtils.toDecimal(response.body().getData().getGroup_buy().getMarket_price(), 2));
                                tvGroupNewMoney.setText("¥" + BigDecimalUtils.toDecimal(response.body().getData().getGroup_buy().getPromotion_price(), 2));
                                tvGroupThings.setText("已经抢" + response.body().getData().getGroup_buy().getOrder_base() + "件");

                                String endTime = response.body().getData().getGroup_buy().getEnd_time();
                                if (endTime.length() > 0) {
                                    // Group end times are trimmed to the 19-character pattern
                                    // whenever they are non-empty, and then compared with nowTime
                                    // as for the seckill card.
                                    endTime = endTime.toString().substring(0, endTime.length() - 4);
                                    long time = DateUtils.getTimeByDateDifferenceValues(nowTime, endTime, "yyyy-MM-dd HH:mm:ss");

                                    if (time < 0) { //说明拼团时间已经结束
                                        tvGroup.setVisibility(View.INVISIBLE);
                                        // The text, colour and size are set on tvGroupTime before
                                        // it is hidden, so the styling takes effect only if
                                        // another path makes it visible again.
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
                                // When there is no group item, the card falls back to the same
                                // more-link state as after the time comparison.
                                tvGroup.setVisibility(View.INVISIBLE);
                                tvGroupTime.setText("更多");
                                tvGroupTime.setTextColor(Color.parseColor("#565656"));
                                tvGroupTime.setTextSize(13);
                                tvGroupTime.setVisibility(View.GONE);
                                llGroupMore.setVisibility(View.VISIBLE);
                            }



                            // A null list leaves the adapter's previous rows in place. Otherwise
                            // at most three rows are shown: five goods show the first three, and
                            // two goods show both.
                            if (response.body().getData().getGoodsList() != null) {
                                List<GoodsIndex.GoodsList> lists = new ArrayList<>();
                                if (response.body().getData().getGoodsList().size() >= 3) {
                                    for (int i = 0; i < 3; i++) {
                                        lists.add(response.body().getData().getGoodsList().get(i));
                                    }
                                    mAdapter.replaceData(lists);
                                } else {
                                    mAdapter.replaceData(response.body().getData().getGoodsList());
                                }
                            }

                        } else {
                            // A non-zero code covers the screen with the retry layout in status 3.
                            // Tapping it goes through the listener set in initView, which restarts
                            // from the categories.
                            mEmptyLayout.setEmptyDataContent("点击重新加载");
                            mEmptyLayout.show(3);
                        }

                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<GoodsIndex>> response) {
                        super.onError(response);
                        // A network or parse error gets the same retry layout as a non-zero code,
                        // so both failures recover through the same tap.
                        mEmptyLayout.setEmptyDataContent("点击重新加载");
                        mEmptyLayout.show(3);
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Clears the spinner after any outcome, both for pull-to-refresh and for
                        // the load chained from the categories.
                        mSwipeRefreshLayout.setRefreshing(false);

                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // position indexes the adapter's current data, which is the capped list from the last
        // index response that carried goods.
        bundle.putInt("id", mAdapter.getData().get(position).getId());//说明是精品时光item
        bundle.putInt("type", 1);
        RxActivityTool.skipActivity(getActivity(), GoodDetailsActivity.class, bundle);//跳转到商品详情
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown timers when present, as the refresh handler does, once the
        // fragment is destroyed.
        if (seckillTimer != null) {
            seckillTimer.cancel();
        }
        if (groupTimer != null) {
            groupTimer.cancel();
        }
    }
}
