/*
 * Shows a paged list of flash-sale items under three tabs, with a countdown header, and loads each
 * page from one list endpoint whose type parameter is 1, 2 or 3 depending on the tab. Tab
 * selection, pull-to-refresh and the empty-layout retry each reset pageIndex to 1, cancel the
 * running countdown and call the loader that positionFlag picks; load-more calls the same loader
 * without resetting. Each loader's success callback sets the header text from the first row's
 * server times and starts a new countdown. It then replaces or appends rows, depending on whether
 * the swipe indicator is showing, and advances pageIndex while rows remain. Item taps open
 * SeckillDetailsActivity, and child taps on the non-today tabs can send a reminder request.
 */
package com.zalvalio.park.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.open.tool.RxTabLayoutTool;
import com.zalvalio.open.widget.RxEmptyLayout;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.SeckillAdapter;
import com.zalvalio.park.common.CountDownTimerSkillUtils;
import com.zalvalio.park.common.DateUtils;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.Empty;
import com.zalvalio.park.entify.SecKillData;
import com.zalvalio.park.entify.SecKillTime;

import java.util.List;

/**
 * initEvent must run after initView, because it attaches listeners to the views and the adapter
 * that initView finds and creates.
 */
public class ShopItemListActivity extends BaseActivity {
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RxEmptyLayout mEmptyLayout;
    private RecyclerView mRecyclerView;
    private SeckillAdapter seckillAdapter;
    /**
     * Page number sent with each list request, starting at 1; it is reset to 1 before a fresh load
     * and incremented only after a successful page, while the adapter still holds fewer rows than
     * the server's recordCount.
     */
    private int pageIndex = 1;
    /**
     * Index of the selected tab (0, 1 or 2); every load path switches on it, mapping 0 to
     * httpSecKillTodayData and 1 and 2 to httpSecKillData with type 2 and type 3.
     */
    private int positionFlag=0;
    private TextView mTvTime;
    private TextView mTvHour;
    private TextView mTvMin;
    private TextView mTvSecond;
    private TextView mTvTimeStatus;
    /**
     * Container of the hour, minute and second views; it is made visible when a countdown starts,
     * and the today loader hides it when there is nothing to count down.
     */
    private LinearLayout mLlTime;
    private TabLayout mTabLayout;

    private List<SecKillTime.TimeListRow> timeList;

    /**
     * 布局文件ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_item_list;
    }

    /**
     * 初始化控件
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View contentView) {

        mTabLayout = (TabLayout)findViewById(R.id.tab_layout);
        mRecyclerView= (RecyclerView) findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);
        mTvTime= (TextView) findViewById(R.id.tv_time);
        mTvHour= (TextView) findViewById(R.id.tv_hour);
        mTvMin= (TextView) findViewById(R.id.tv_min);
        mTvSecond= (TextView) findViewById(R.id.tv_second);
        mTvTimeStatus= (TextView) findViewById(R.id.tv_time_status);
        mLlTime= (LinearLayout) findViewById(R.id.ll_time);
        // The order of these three tabs fixes the positions 0, 1 and 2 that onTabSelected writes
        // into positionFlag; the labels read today's flash sale, tomorrow's preview and more
        // previews.
        mTabLayout.addTab(mTabLayout.newTab().setText("今日秒杀"));
        mTabLayout.addTab(mTabLayout.newTab().setText("明日预告"));
        mTabLayout.addTab(mTabLayout.newTab().setText("更多预告"));
        RxTabLayoutTool.setIndicator(mContext,mTabLayout,20,20);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout .setColorSchemeResources(R.color.swipeRefreshColor1, R.color.swipeRefreshColor2, R.color.swipeRefreshColor3, R.color.swipeRefreshColor4);

        mRecyclerView= (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        seckillAdapter = new SeckillAdapter();
        // Has the adapter request the next page when two items remain before the end of the list,
        // so loading starts before the user reaches the bottom.
        seckillAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(seckillAdapter);
    }

    /**
     * 控件的点击事件集中在这里
     */
    @Override
    public void initEvent() {

        // Retrying from the empty layout restarts the current tab from page 1 and cancels the
        // countdown, so the reply can start a fresh one.
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int emptyStatus) {
                pageIndex=1;
                if (countDownTimerUtils!=null){
                    countDownTimerUtils.cancel();
                }
                switch (positionFlag){
                    case 0:
                        httpSecKillTodayData();
                        break;
                    case 1:
                        httpSecKillData(2);
                        break;
                    case 2:
                        httpSecKillData(3);
                        break;
                }

            }
        });

        // Opens the detail screen with the tapped row's id and a type of 2; status is true only on
        // the today tab and false on both preview tabs.
        seckillAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (positionFlag==0){
                    Bundle bundle=new Bundle();
                    bundle.putInt("id",seckillAdapter.getData().get(position).getId());
                    bundle.putInt("type",2);
                    bundle.putBoolean("status",true);
                    RxActivityTool.skipActivity(mContext,SeckillDetailsActivity.class,bundle);
                }else {
                    Bundle bundle=new Bundle();
                    bundle.putInt("id",seckillAdapter.getData().get(position).getId());
                    bundle.putInt("type",2);
                    bundle.putBoolean("status",false);
                    RxActivityTool.skipActivity(mContext,SeckillDetailsActivity.class,bundle);
                }

            }
        });
        seckillAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks do nothing on the today tab; on the other tabs a reminder is
                // requested only when the row's is_reminder equals 2, so any other value leaves
                // the tap without effect.
                if (positionFlag==0){
                }else {
                    if (seckillAdapter.getData().get(position).getIs_reminder()==2){
                        httpSetRemine(seckillAdapter.getData().get(position).getId());
                    }
                }

            }
        });
        // Load-more keeps pageIndex as the previous success left it, so it fetches the next page
        // of the current tab; the swipe indicator is not showing at that point, so the reply is
        // appended.
        seckillAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                switch (positionFlag){
                    case 0:
                        httpSecKillTodayData();
                        break;
                    case 1:
                        httpSecKillData(2);
                        break;
                    case 2:
                        httpSecKillData(3);
                        break;
                }
            }
        });
        // Pull-to-refresh starts again from page 1 while the indicator is showing, so the reply
        // goes through replaceData and the old list is discarded.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex=1;
                if (countDownTimerUtils!=null){
                    countDownTimerUtils.cancel();
                }
                switch (positionFlag){
                    case 0:
                        httpSecKillTodayData();
                        break;
                    case 1:
                        httpSecKillData(2);
                        break;
                    case 2:
                        httpSecKillData(3);
                        break;
                }
            }
        });
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pageIndex=1;
                if (countDownTimerUtils!=null){
                    countDownTimerUtils.cancel();
                }
                // The indicator is set before the request because the loaders replace the list
                // only while it is showing; without it, the new tab's rows would be appended after
                // the previous tab's rows.
                mSwipeRefreshLayout.setRefreshing(true);
                switch (tab.getPosition()) {
                    case 0:
                        positionFlag=0;
                        httpSecKillTodayData();
                        break;
                    case 1:
                        positionFlag=1;
                        httpSecKillData(2);
                        break;
                    case 2:
                        positionFlag=2;
                        httpSecKillData(3);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void initData() {
        // The first load uses the today loader, which matches tab 0 being the selected tab when
        // the activity opens.
        httpSecKillTodayData();
    }

    private void httpSecKillTodayData() {
        // Requests one page of 10 rows with type 1, the token from UserCache and the current
        // pageIndex; the request is tagged with the activity context.
        OkGo.<AMBasePlusDto<SecKillData>>get("https://shop.example/api/v1/second/second_kill_buy_list")
                .tag(mContext)
                .params("type", 1)
                .params("token", UserCache.token(mContext))
                .params("pageSize", 10)
                .params("pageIndex", pageIndex)
                .execute(new NewsCallback<AMBasePlusDto<SecKillData>>(){
                    @Override
                    public void onStart(Request<AMBasePlusDto<SecKillData>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<SecKillData>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        // Only a code of 0 is processed; any other code leaves the list, header
                        // and paging unchanged, while onFinish still clears the indicators.
                        if (response.body().getCode() == 0) {
                            if (response.body().getData()!=null){
                                List<SecKillData.SecKillDataRow> listRows =response.body().getData().getRows();
                                if (listRows!=null){
                                    if (listRows.size()>0){
                                        // The header uses only the first row's times and takes the
                                        // current time from the server rather than from the device
                                        // clock.
                                        String curTime=response.body().getData().getRows().get(0).getNow();
                                        String startTime=response.body().getData().getRows().get(0).getStart_time();
                                        String endTime=response.body().getData().getRows().get(0).getEnd_time();
                                        // Each timestamp must be longer than four characters
                                        // because its last four are cut off; a 23-character value
                                        // keeps its first 19, which matches the 19-character
                                        // pattern yyyy-MM-dd HH:mm:ss used below.
                                        if (startTime.length()>4&&curTime.length()>4&&endTime.length()>4){
                                            mTvTime.setText(DateUtils.getStringToFormatDate("HH:mm",startTime.substring(0,startTime.length()-4))+"正在疯抢");
                                            // Difference between the server's current time and the
                                            // first row's end time, so the today countdown runs
                                            // until the sale closes.
                                            long millisLeft=DateUtils.getTimeByDateDifferenceValues(curTime.substring(0,curTime.length()-4),endTime.substring(0,endTime.length()-4),"yyyy-MM-dd HH:mm:ss");
                                            if (countDownTimerUtils!=null){//每页都重新倒计时，先停掉正在走的
                                                countDownTimerUtils.cancel();
                                            }
                                            // Ticks every 1000 ms; unlike the preview tabs, this
                                            // timer also receives mLlTime and mTvTimeStatus.
                                            countDownTimerUtils = new CountDownTimerSkillUtils(millisLeft,1000,mTvHour,mTvMin,mTvSecond,null,mLlTime,mTvTimeStatus);
                                            countDownTimerUtils.start();
                                            mLlTime.setVisibility(View.VISIBLE);
                                        }else {
                                            // Too-short timestamps, an empty page and a null row
                                            // list all lead to the same result: the clock reads
                                            // 00:00:00 and the timer container is hidden.
                                            mTvHour.setText("00");
                                            mTvMin.setText("00");
                                            mTvSecond.setText("00");
                                            mTvTime.setText("暂时没有秒杀可以抢购");
                                            mLlTime.setVisibility(View.GONE);
                                        }
                                    }else {
                                        mTvHour.setText("00");
                                        mTvMin.setText("00");
                                        mTvSecond.setText("00");
                                        mTvTime.setText("暂时没有秒杀可以抢购");
                                        mLlTime.setVisibility(View.GONE);
                                    }
                                }else {
                                    mTvHour.setText("00");
                                    mTvMin.setText("00");
                                    mTvSecond.setText("00");
                                    mTvTime.setText("暂时没有秒杀可以抢购");
                                    mLlTime.setVisibility(View.GONE);
                                }
                                // The refresh indicator decides between replacing and appending: a
                                // tab switch or pull-to-refresh sets it, so page 1 replaces the
                                // list, while load-more leaves it off, so later pages are added. A
                                // null row list changes nothing.
                                if (mSwipeRefreshLayout.isRefreshing()) {
                                    if (listRows!=null){
                                        seckillAdapter.replaceData(listRows);
                                    }
                                } else {
                                    if (listRows!=null){
                                        seckillAdapter.addData(listRows);
                                    }
                                }
                                // Paging stops once the adapter holds at least recordCount rows.
                                // With recordCount 25 and pageSize 10, page 1 leaves 10 rows and
                                // pageIndex becomes 2, page 2 leaves 20 and pageIndex becomes 3,
                                // and page 3 leaves 25, which disables load-more.
                                if (seckillAdapter.getData().size() >= response.body().getData().getRecordCount()) {
                                    seckillAdapter.setEnableLoadMore(false);
                                } else {
                                    seckillAdapter.setEnableLoadMore(true);
                                    pageIndex++;
                                }
                            }else {
                                // When there is no data object, the timer container is hidden and
                                // the list and paging stay as they were.
                                mLlTime.setVisibility(View.GONE);
                            }

                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<SecKillData>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after both success and error, so the swipe spinner and the
                        // load-more footer are released even when a request fails.
                        mSwipeRefreshLayout.setRefreshing(false);
                        seckillAdapter.loadMoreComplete();
                    }
                });
    }
    /**
     * Loader for the preview tabs: it uses the same endpoint, page size and paging as the today
     * loader with type 2 or 3, but its countdown targets the first row's start time instead of the
     * end time.
     */
    private void httpSecKillData(int type) {
        OkGo.<AMBasePlusDto<SecKillData>>get("https://shop.example/api/v1/second/second_kill_buy_list")
                .tag(mContext)
                .params("type", type)
                .params("token", UserCache.token(mContext))
                .params("pageSize", 10)
                .params("pageIndex", pageIndex)
                .execute(new NewsCallback<AMBasePlusDto<SecKillData>>(){
                    @Override
                    public void onStart(Request<AMBasePlusDto<SecKillData>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<SecKillData>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {
                            if (response.body().getData()!=null){
                                List<SecKillData.SecKillDataRow> listRows =response.body().getData().getRows();
                                if (listRows!=null){
                                    if (listRows.size()>0){
                                        String curTime=response.body().getData().getRows().get(0).getNow();
                                        String startTime=response.body().getData().getRows().get(0).getStart_time();
                                        if (startTime.length()>4&&curTime.length()>4){
                                            // Type 2 adds a tomorrow prefix to the label and shows
                                            // only hour and minute; any other type shows month,
                                            // day, hour and minute.
                                            if (type==2){
                                                mTvTime.setText("明日"+" "+DateUtils.getStringToFormatDate("HH:mm",startTime.substring(0,startTime.length()-4))+"即将开抢");
                                            }else {
                                                mTvTime.setText(DateUtils.getStringToFormatDate("MM月dd日 HH:mm",startTime.substring(0,startTime.length()-4))+"即将开抢");
                                            }
                                            // The same four-character trim applies here: the start
                                            // and current times are each cut to their first 19
                                            // characters before the difference is taken.
                                            long millisLeft=DateUtils.getTimeByDateDifferenceValues(curTime.substring(0,curTime.length()-4),startTime.substring(0,startTime.length()-4),"yyyy-MM-dd HH:mm:ss");
                                            if (countDownTimerUtils!=null){//每页都重新倒计时，先停掉正在走的
                                                countDownTimerUtils.cancel();
                                            }
                                            // Counts down to the start time; this constructor
                                            // receives no container view and no status view.
                                            countDownTimerUtils = new CountDownTimerSkillUtils(millisLeft,1000,mTvHour,mTvMin,mTvSecond,null);
                                            countDownTimerUtils.start();
                                            mLlTime.setVisibility(View.VISIBLE);
                                        }else {
                                            // The preview tabs reset the clock digits and the
                                            // label but do not hide mLlTime, so the container
                                            // keeps whatever visibility it already had.
                                            mTvHour.setText("00");
                                            mTvMin.setText("00");
                                            mTvSecond.setText("00");
                                            mTvTime.setText("暂时没有秒杀可以抢购");
                                        }
                                    }else {
                                        mTvHour.setText("00");
                                        mTvMin.setText("00");
                                        mTvSecond.setText("00");
                                        mTvTime.setText("暂时没有秒杀可以抢购");
                                    }
                                }else {
                                    mTvHour.setText("00");
                                    mTvMin.setText("00");
                                    mTvSecond.setText("00");
                                    mTvTime.setText("暂时没有秒杀可以抢购");
                                }
                                // The replace-or-append rule and the recordCount paging check work
                                // exactly as in the today loader, and pageIndex is incremented
                                // only while rows remain.
                                if (mSwipeRefreshLayout.isRefreshing()) {
                                    if (listRows!=null){
                                        seckillAdapter.replaceData(listRows);
                                    }
                                } else {
                                    if (listRows!=null){
                                        seckillAdapter.addData(listRows);
                                    }
                                }
                                if (seckillAdapter.getData().size() >= response.body().getData().getRecordCount()) {
                                    seckillAdapter.setEnableLoadMore(false);
                                } else {
                                    seckillAdapter.setEnableLoadMore(true);
                                    pageIndex++;
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<SecKillData>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mSwipeRefreshLayout.setRefreshing(false);
                        seckillAdapter.loadMoreComplete();
                    }
                });
    }

    /**提醒我接口*/
    private void httpSetRemine(int id) {
        // Sends a reminder request for one item id with a time parameter of 5 and shows the
        // server's message as a toast; the list is not reloaded, so the row's is_reminder keeps
        // its loaded value until the next fetch.
        OkGo.<AMBasePlusDto<Empty>>get("https://shop.example/api/v1/second/second_kill_buy_remind")
                .tag(mContext)
                .params("token", UserCache.token(mContext))
                .params("id", id)
                .params("time", 5)
                .execute(new NewsCallback<AMBasePlusDto<Empty>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Empty>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        showToast(response.body().getMsg());
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<Empty>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }
    /**
     * 获取当前时间
     */
    private void httpCurrTime(int type) {
        // Fetches the server's current time and starts a countdown from it to a fixed start
        // timestamp; both strings are trimmed by four characters, the same way the list loaders
        // trim theirs.
        OkGo.<AMBasePlusDto<SecKillTime>>get("http://shop.example/api/v1/second/second_kill_set_list")
                .tag(mContext)
                .params("type", type)
                .execute(new NewsCallback<AMBasePlusDto<SecKillTime>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<SecKillTime>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<SecKillTime>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {
                            if (response.body().getData()!=null){
                                String curTime=response.body().getData().getNow();
                                String startTime="2018-03-14 17:30:00.000";
                                if (startTime.length()>4&&curTime.length()>4){
                                    long millisLeft=DateUtils.getTimeByDateDifferenceValues(curTime.substring(0,curTime.length()-4),startTime.substring(0,startTime.length()-4),"yyyy-MM-dd HH:mm:ss");
                                    countDownTimerUtils = new CountDownTimerSkillUtils(millisLeft,1000,mTvHour,mTvMin,mTvSecond,null);
                                    countDownTimerUtils.start();
                                }
                            }


                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<SecKillTime>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * One countdown is shared by all the loaders and listeners; the list loaders and the refresh,
     * retry and tab listeners cancel it before replacing it, so their timers do not update the
     * same views at once.
     */
    private CountDownTimerSkillUtils countDownTimerUtils;
    @Override
    public void onDestroy() {
        super.onDestroy();
        //停止倒计时
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
    }
}
