/*
 * Lists the user's saved withdrawal accounts and lets the user pick, add, edit or delete one.
 * initData fetches the whole list with the stored token. It then shows either the card area or the
 * empty-state area, with the title-bar add icon shown only when accounts exist. Picking a row
 * hands the account's label, number and id back to the calling screen through setResult and closes
 * this one. The swipe spinner also acts as a mode flag: if it is spinning when a reply arrives,
 * the reply replaces the adapter's rows, otherwise it is appended. isFirst stays true until the
 * user leaves for AddAccountCardActivity, so only onStart calls after that trip reload the list.
 */
package com.zalvalio.park.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.MyCashAccountAdapter;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.Empty;
import com.zalvalio.park.entify.MyCashAccount;
import com.zalvalio.park.widget.RxTitleBar;

/**
 * 描述：我的提现账户
 */
public class MyCashAccountActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private MyCashAccountAdapter mAdapter;
    /**
     * Cleared whenever the add or edit screen is opened, so that coming back through onStart
     * reloads the list and shows the changes made there.
     */
    private boolean isFirst = true;

    @Override
    protected void onStart() {
        super.onStart();
        // The first onStart sends no request. On later ones, turning the spinner on before
        // initData makes the reply replace the rows rather than append a second copy of them.
        if (!isFirst) {
            mSwipeRefreshLayout.setRefreshing(true);
            initData();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_cash_account_null;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(R.color.swipeRefreshColor1, R.color.swipeRefreshColor2, R.color.swipeRefreshColor3, R.color.swipeRefreshColor4);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyCashAccountAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        RxTitleBar rxTitleBar = ((RxTitleBar) findViewById(R.id.rx_title));
        // The title bar's right icon works as an add button, with ll_right as its click area;
        // initData later shows or hides ll_right depending on whether any account exists.
        rxTitleBar.setRightIcon(R.drawable.ic_add_white);
        findViewById(R.id.ll_right).setOnClickListener(this);
        findViewById(R.id.btn_add_cash_account).setOnClickListener(this);
        //刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // SwipeRefreshLayout is already spinning when it calls this, so the reply replaces
                // the current rows.
                initData();
            }
        });
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The empty-state button and the title-bar icon both open the same blank add screen.
        // Clearing isFirst makes onStart reload the list when the user returns.
        switch (v.getId()) {
            case R.id.btn_add_cash_account:
                isFirst = false;
                RxActivityTool.skipActivity(this, AddAccountCardActivity.class);
                break;
            case R.id.ll_right:
                isFirst = false;
                RxActivityTool.skipActivity(this, AddAccountCardActivity.class);
                break;
        }

    }


    @Override
    public void initData() {
        // Fetches every account in one request with no paging. The tag is mContext, so the request
        // can be cancelled through OkGo by that tag.
        OkGo.<AMBasePlusDto<MyCashAccount>>get("http://service.example/app/api/v1/finance/getAccountList")
                .tag(mContext)
                .params("token", UserCache.token(mContext))
                .execute(new NewsCallback<AMBasePlusDto<MyCashAccount>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<MyCashAccount>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<MyCashAccount>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        // Code 0 is success. Any other code switches to the empty state and shows
                        // the server's message as a toast.
                        if (response.body().getCode() == 0) {
                            // A null or empty account_list counts as no accounts. The add icon is
                            // hidden with INVISIBLE, which keeps its space in the title bar, and
                            // the empty-state area replaces the card area.
                            if (response.body().getData().getAccount_list() != null && response.body().getData().getAccount_list().size() > 0) {
                                findViewById(R.id.ll_right).setVisibility(View.VISIBLE);
                                findViewById(R.id.ll_full_card).setVisibility(View.VISIBLE);
                                findViewById(R.id.ll_null_account).setVisibility(View.GONE);

                                // This flag is still set here because the spinner is only cleared
                                // in onFinish, which OkGo calls after onSuccess. Without the
                                // spinner, for example on a load started without it, the rows are
                                // appended to whatever the adapter already holds.
                                if (mSwipeRefreshLayout.isRefreshing()) {
                                    mAdapter.replaceData(response.body().getData().getAccount_list());
                                } else {
                                    mAdapter.addData(response.body().getData().getAccount_list());
                                }
                            } else {
                                findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
                                findViewById(R.id.ll_full_card).setVisibility(View.GONE);
                                findViewById(R.id.ll_null_account).setVisibility(View.VISIBLE);
                            }
                        } else {
                            findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
                            findViewById(R.id.ll_full_card).setVisibility(View.GONE);
                            findViewById(R.id.ll_null_account).setVisibility(View.VISIBLE);
                            showToast(response.body().getMsg());
                        }

                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<MyCashAccount>> response) {
                        // A network or parse failure also falls back to the empty state; the
                        // adapter's rows are left as they were.
                        super.onError(response);
                        findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
                        findViewById(R.id.ll_full_card).setVisibility(View.GONE);
                        findViewById(R.id.ll_null_account).setVisibility(View.VISIBLE);
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and error, so the spinner stops and the next
                        // reply defaults to appending unless the spinner is turned on again first.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }


    /**
     * 描述：创建提示框
     */
    private void setAlertDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyCashAccountActivity.this);
        builder.setTitle("提示");
        builder.setMessage("确定删除吗？");
        builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The id is read when the user confirms, using the row position captured when the
                // delete icon was tapped.
                httpDeleteData(mAdapter.getData().get(position).getId());
            }
        });
        builder.setNegativeButton("取消", new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void httpDeleteData(int id) {
        // Deletes one account by its id. showLoading in onStart and dismissLoading in onFinish
        // bracket the request, so the loading indicator is removed on success and on failure
        // alike.
        OkGo.<AMBasePlusDto<Empty>>post("http://service.example/app/api/v1/finance/deleteWithdrawAccount")
                .tag(mContext)
                .params("token", UserCache.token(mContext))
                .params("id", id)
                .execute(new NewsCallback<AMBasePlusDto<Empty>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Empty>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        // Only a successful delete reloads the list. For any other code the rows
                        // stay unchanged and the server's message is shown.
                        if (response.body().getCode() == 0) {
                            // reload replaces the list instead of appending to it
                            mSwipeRefreshLayout.setRefreshing(true);
                            initData();
                        } else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<Empty>> response) {
                        super.onError(response);
                        // Failures are only logged, and the row stays in the list.
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Handles taps on views inside a row. ll_delete asks for confirmation before deleting.
        // ll_edit opens the same add screen with the account id in the bundle under key "id", and
        // clears isFirst so the list reloads on return.
        switch (view.getId()) {
            case R.id.ll_delete:
                setAlertDialog(position);
                break;
            case R.id.ll_edit:
                isFirst = false;
                Bundle bundle = new Bundle();
                bundle.putInt("id", mAdapter.getData().get(position).getId());
                RxActivityTool.skipActivity(this, AddAccountCardActivity.class, bundle);
                break;
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping a row picks that account for the calling screen. account_type decides which
        // number goes out as account_number: 1 uses getAlipay_no, 2 uses getWechat_no and 3 uses
        // getBank_card_no. Any other type does nothing and the screen stays open.
        switch (mAdapter.getData().get(position).getAccount_type()) {
            //支付宝
            case 1:
                Intent intent = new Intent();
                intent.putExtra("type", "支付宝账号");
                intent.putExtra("account_number", mAdapter.getData().get(position).getAlipay_no());
                intent.putExtra("id", mAdapter.getData().get(position).getId());
                // Every branch returns RESULT_OK with the same three extras, "type",
                // "account_number" and "id", then closes this screen.
                setResult(RESULT_OK, intent);
                RxActivityTool.finish(mContext);
                break;
            //微信
            case 2:
                Intent intent2 = new Intent();
                intent2.putExtra("type", "微信账号");
                intent2.putExtra("account_number", mAdapter.getData().get(position).getWechat_no());
                intent2.putExtra("id", mAdapter.getData().get(position).getId());
                setResult(RESULT_OK, intent2);
                RxActivityTool.finish(mContext);
                break;
            //银行卡
            case 3:
                Intent intent3 = new Intent();
                // For bank cards the "type" extra is the opening bank's name rather than a fixed
                // label.
                intent3.putExtra("type", mAdapter.getData().get(position).getOpen_bank());
                intent3.putExtra("account_number", mAdapter.getData().get(position).getBank_card_no());
                intent3.putExtra("id", mAdapter.getData().get(position).getId());
                setResult(RESULT_OK, intent3);
                RxActivityTool.finish(mContext);
                break;
        }
    }


}
