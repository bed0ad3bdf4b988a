/*
 * Shows an order confirmation screen in one of two modes: a goods order priced in money, or a
 * points order priced in points. initData picks the mode from the "whichActivity" extra and sends
 * a preview request, httpGoodsOder or httpIntegralOder, with the current quantity and address; its
 * callback fills the views. Quantity changes from the +/- buttons or the number field, and an
 * address chosen in the picker (returned through onActivityResult), send that preview request
 * again. Submitting opens setAlertDialog, which calls commitGroupList, httpGoodsOrder or
 * httpGoToPay; on a zero response code these open the next screen and close this one. The fields
 * countNum, sumCount, addressId, pick, isIntegral and sureGoodsOrder are shared state that every
 * request reads.
 */
package com.zalvalio.park.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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
import com.zalvalio.open.tool.RxToastTool;
import com.zalvalio.open.widget.RxEmptyLayout;
import com.zalvalio.park.R;
import com.zalvalio.park.common.BigDecimalUtils;
import com.zalvalio.park.common.DateUtils;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.GetOrderNo;
import com.zalvalio.park.entify.GoodsOderNumber;
import com.zalvalio.park.entify.IntegralGoodsOrder;
import com.zalvalio.park.entify.SureGoodsOrder;

/**
 * 确认订单
 */
public class SureOrderActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Views bound in initView; the preview callbacks write into them, and the submit requests read
     * the payable amount back out of tvPayMoneyAmount.
     */
    private TextView tvReceiverName;
    private TextView tvReceiverTel;
    private TextView tvReceiverAddress;
    private LinearLayout llSelectAddress;
    private ImageView ivGoodPicture;
    private TextView tvGoodTitle;
    private TextView tvGoodPrice;
    private TextView tvGoodIntegral;
    private ImageView ivAdd;
    private ImageView ivSub;
    private EditText etGoodNum;
    private TextView tvAddAddress;
    private TextView tvDeliveryWay;
    private TextView tvTotalPrice;
    private TextView tvTotalIntegral;
    private TextView tvPayMoney;
    private TextView tvCreateTime;
    private TextView tvOrderNo;
    /**
     * Holds the payable figure without the "¥" prefix; httpGoodsOrder and commitGroupList send its
     * text as "money" and pass it on to the checkout screen, so it must hold the last preview's
     * value. In points mode it holds the point total followed by the points suffix.
     */
    private TextView tvPayMoneyAmount;
    private Button btnSubmit;
    private TextView tvOrderName;
    private RxEmptyLayout mEmptyLayout;
    private TextView tvTotalTitle;

    /**
     * Request code for both address-picker launches; onActivityResult reacts only to this code
     * combined with RESULT_OK.
     */
    private int REQUEST_OK = 0x00000101;
    /**
     * Set in initData and read by every quantity change and by the confirm dialog to choose
     * between the points requests and the goods requests.
     */
    private boolean isIntegral = false;//默认不是积分支付
    /**
     * Last successful goods preview; stays null until the first goods response with data, which is
     * why onClick blocks goods submission while it is null (httpGoodsOrder and commitGroupList
     * read its freight and goods id).
     */
    private SureGoodsOrder sureGoodsOrder;
    /**
     * Seeded from the "count" extra in initView; the text watcher and the +/- buttons keep it at 1
     * or more and bounded by stock.
     */
    private int countNum = 1;//默认购买数量是1
    /**
     * In goods mode every preview response overwrites this with the goods number; in points mode
     * it comes from the "number" extra, which defaults to 1. The add button needs countNum <
     * sumCount, while the text watcher allows up to max(sumCount, 1).
     */
    private int sumCount = 0;//商品库存数量
    /**
     * 0 means no address yet, and submission in delivery mode is refused while it is 0. It is set
     * from the picker result, and each preview that returns an address overwrites it.
     */
    private int addressId = 0;//收货地址的id
    /**
     * Read from the "pick" extra (default 0) and sent as is_pick on submission; when 1, the
     * address views are hidden and the address check on submit is skipped.
     */
    private int pick;//0表示物流，1表示自取

    /**
     * Only an OK result from the address picker is handled: it stores the returned "address_id" (0
     * if absent) and reruns initData, so the preview is requested again with the new address_id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OK && resultCode == Activity.RESULT_OK) {
            addressId = data.getIntExtra("address_id", 0);
            initData();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sure_order;
    }

    /**
     * Binds every view and reads the starting quantity and delivery mode from the intent; the
     * pricing data itself arrives later from the preview requests started by initData.
     */
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        tvReceiverName = (TextView) findViewById(R.id.tv_receiver);
        tvReceiverTel = (TextView) findViewById(R.id.tv_receiver_tel);
        tvReceiverAddress = (TextView) findViewById(R.id.tv_receiver_address);
        llSelectAddress = (LinearLayout) findViewById(R.id.ll_select_address);
        ivGoodPicture = (ImageView) findViewById(R.id.iv_good_picture);
        tvGoodTitle = (TextView) findViewById(R.id.tv_good_title);
        tvGoodPrice = (TextView) findViewById(R.id.tv_good_price);
        //设置中划线
        tvGoodPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvGoodIntegral = (TextView) findViewById(R.id.tv_good_integral);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        ivSub = (ImageView) findViewById(R.id.iv_sub);
        etGoodNum = (EditText) findViewById(R.id.et_good_num);
        tvAddAddress = (TextView) findViewById(R.id.tv_add_address);
        tvDeliveryWay = (TextView) findViewById(R.id.tv_delivery_way);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        tvTotalIntegral = (TextView) findViewById(R.id.tv_total_integral);
        tvPayMoney = (TextView) findViewById(R.id.tv_pay_money);
        tvCreateTime = (TextView) findViewById(R.id.tv_create_time);
        tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        tvPayMoneyAmount = (TextView) findViewById(R.id.tv_pay_money_amount);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        tvOrderName = (TextView) findViewById(R.id.tv_order_name);
        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);
        tvTotalTitle = (TextView) findViewById(R.id.tv_total_title);
        // A missing "count" extra falls back to 1, and the same value is shown in the number
        // field.
        countNum = getIntent().getIntExtra("count", 1);
        pick = getIntent().getIntExtra("pick", 0);
        etGoodNum.setText(countNum + "");
        Log.i("TAG", countNum + "---" + pick);

        //如果是自取
        if (pick == 1) {
            // Both address widgets are hidden for self pickup; the preview callbacks toggle them
            // only when pick is 0, so they stay hidden for the life of the screen.
            tvAddAddress.setVisibility(View.GONE);
            llSelectAddress.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvent() {
        btnSubmit.setOnClickListener(this);
        llSelectAddress.setOnClickListener(this);
        ivSub.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        tvAddAddress.setOnClickListener(this);
        // Tapping the empty layout retries the preview for the current mode, except when the
        // reported status is 2, for which nothing is sent.
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {
                if (status != 2) {
                    if (isIntegral) {
                        httpIntegralOder(); //积分订单
                    } else {
                        httpGoodsOder(); //商品订单
                    }
                }
            }
        });

        // Validates hand-typed quantities and sends the preview request again for each accepted
        // value; setText calls inside it fire this watcher again with the replacement text.
        etGoodNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s_str, int start, int before, int count) {
                // Collapses a leading zero: for example "05" starts with "0", is longer than one
                // character and has no "." second, so it becomes "0"; that re-entry then hits the
                // below-1 branch and ends as "1" with a toast. Empty text matches no branch, so
                // countNum keeps its previous value.
                if (s_str.toString().startsWith("0")
                        && s_str.toString().trim().length() > 1 && !s_str.toString().substring(1, 2).equals(".")) {
                    etGoodNum.setText(s_str.subSequence(0, 1));
                    etGoodNum.setSelection(1);
                } else if (s_str.length() > 0) {
                    // Upper bound is the stock, but never below 1. With stock 3, typing "7" resets
                    // the field to "1" and warns; the reset text re-enters the watcher as a valid
                    // 1 and triggers a preview for quantity 1.
                    if (Integer.parseInt(s_str.toString().trim()) > Math.max(sumCount, 1)) {//库存为0或未取到时也接受1
                        countNum = 1;
                        etGoodNum.setText("1");
                        showToast("不能再加啦!");
                    } else if (Integer.parseInt(s_str.toString().trim()) < 1) {
                        countNum = 1;
                        etGoodNum.setText("1");
                        showToast("不能再减啦!");
                    } else {
                        // Accepted value becomes the shared quantity before the preview request,
                        // because both preview methods read countNum when they build their
                        // parameters.
                        countNum = Integer.parseInt(s_str.toString().trim());
                        if (isIntegral) {
                            httpIntegralOder(); //积分订单
                        } else {
                            httpGoodsOder(); //商品订单
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Routes taps: submit validates and then asks for confirmation, the two address widgets open
     * the picker, and the +/- buttons step the quantity within bounds and send the preview again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit://提交订单
                // The null check applies only to goods mode, because the points submission
                // (httpGoToPay) never reads sureGoodsOrder.
                if (!isIntegral && sureGoodsOrder == null) {//订单信息未取到时不能提交
                    showToast("订单信息未加载，请稍后再试");
                } else if(pick==0){
                    if(addressId!=0){
                        setAlertDialog();
                    }else{
                        showToast("请选择收货地址");
                    }
                }else{
                    // Self pickup needs no address, so the dialog opens directly.
                    setAlertDialog();
                }
                break;
            case R.id.ll_select_address://选择地址
                // The picker's answer comes back through onActivityResult under REQUEST_OK.
                RxActivityTool.skipActivityForResult(this, ManageAddressActivity.class, REQUEST_OK);
                break;
            case R.id.iv_sub://数量减
                // The lower bound of 1 matches the text watcher. For example, 3 becomes 2, a
                // preview for 2 is requested, and the field then shows "2".
                if (countNum > 1) {
                    countNum--;
                    if (isIntegral) {
                        httpIntegralOder(); //积分订单
                    } else {
                        httpGoodsOder(); //商品订单
                    }
                    etGoodNum.setText(countNum + "");
                } else {
                    showToast("不能再减啦!");
                }
                break;
            case R.id.iv_add://数量加
                // The add button uses sumCount directly, so with stock 0 it refuses even at
                // quantity 1, although the text watcher would accept 1.
                if (countNum < sumCount) {
                    countNum++;
                    if (isIntegral) {
                        httpIntegralOder(); //积分订单
                    } else {
                        httpGoodsOder(); //商品订单
                    }
                    etGoodNum.setText("" + countNum);
                } else {
                    showToast("不能再加啦!");
                }
                break;
            case R.id.tv_add_address://添加地址
                RxActivityTool.skipActivityForResult(this, ManageAddressActivity.class, REQUEST_OK);
                break;
        }
    }

    /**
     * Chooses the mode from "whichActivity": "GroupBuyingActivity" selects goods mode, any other
     * non-empty value selects points mode and sets the stock from the "number" extra. A null or
     * empty value leaves the mode unset and sends no preview. onActivityResult calls this method
     * again, which resets the labels and requests a new preview.
     */
    @Override
    public void initData() {
        if (getIntent().getExtras().getString("whichActivity") != null && (!TextUtils.isEmpty(getIntent().getExtras().getString("whichActivity")))) {
            if (getIntent().getExtras().getString("whichActivity").equals("GroupBuyingActivity")) {
                isIntegral = false;
                tvOrderName.setText("商品优惠");
                tvTotalTitle.setText("实付：¥");
                httpGoodsOder(); //商品订单
            } else {
                isIntegral = true;
                tvOrderName.setText("积分支出");
                sumCount = getIntent().getIntExtra("number", 1);
                Log.v("库存", sumCount + "");
                tvTotalTitle.setText("实付：");
                httpIntegralOder(); //积分订单
            }
        }
    }

    //商品订单
    private void httpGoodsOder() {

        // Requests the goods pricing preview for the current quantity, spec and address. The
        // callback stores the result in sureGoodsOrder, refreshes the stock and fills the price,
        // total, freight and address views; the "type" extra picks platform or promotion pricing.
        int type = getIntent().getIntExtra("type", 0);//1 平台 0商家
        int id = getIntent().getIntExtra("good_id", 0);
        int good_id_ggs = getIntent().getIntExtra("good_id_ggs", 0);//规格

        // The request is tagged with mContext, the same tag that the goods submission requests
        // use.
        OkGo.<AMBasePlusDto<SureGoodsOrder>>get("http://park.example/park/v1/goods/goods_order_freight")
                .tag((mContext))
                .params("token", UserCache.token(mContext))
                .params("type", type)
                .params("id", id)
                .params("spec_id", good_id_ggs)
                .params("number", countNum)
                .params("address_id", addressId)
                .execute(new NewsCallback<AMBasePlusDto<SureGoodsOrder>>() {

                    @Override
                    public void onStart(Request<AMBasePlusDto<SureGoodsOrder>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<SureGoodsOrder>>LzyResponse) {
                        RxLogTool.v("json:" + LzyResponse.body().getCode());
                        //1表示平台，0表示商家
                        if (LzyResponse.body().getCode() == 0) {
                            // A success code with null data changes nothing: the empty layout
                            // stays as it was and sureGoodsOrder keeps its old value.
                            if (LzyResponse.body().getData() != null) {
                                mEmptyLayout.hide();
                                sureGoodsOrder = LzyResponse.body().getData();
                                // Stock is refreshed on every preview, so the bounds used by the
                                // add button and the text watcher follow the latest server value.
                                sumCount = LzyResponse.body().getData().getGoods().getNumber();//库存数量
                                // The "pics" image is used when present; otherwise the single
                                // "pic" field is used.
                                if (TextUtils.isEmpty(sureGoodsOrder.getGoods().getPics())) {
                                    Utils.setImageViewSigle(sureGoodsOrder.getGoods().getPic(), ivGoodPicture, mContext);
                                } else {
                                    Utils.setImageViewSigle(sureGoodsOrder.getGoods().getPics(), ivGoodPicture, mContext);
                                }
                                tvGoodTitle.setText(sureGoodsOrder.getGoods().getGoods_name());
                                tvGoodPrice.setText("¥" + BigDecimalUtils.toDecimal(sureGoodsOrder.getGoods().getMarket_price(), 2));
                                // Type 1 prices with the platform price, any other type with the
                                // promotion price. For example, market 10, unit price 8, quantity
                                // 3 and freight 5 give pay 8*3+5 = 29, saving (10-8)*3 = 6, and
                                // total 10*3 = 30.
                                if (type == 1) {
                                    tvGoodIntegral.setText("¥" + BigDecimalUtils.toDecimal(sureGoodsOrder.getGoods().getPlatform_price(), 2));
                                    tvPayMoney.setText("¥" + BigDecimalUtils.toDecimal(((sureGoodsOrder.getGoods().getPlatform_price() * countNum) + LzyResponse.body().getData().getFreight()), 2));
                                    tvTotalIntegral.setText("¥" + BigDecimalUtils.toDecimal(((sureGoodsOrder.getGoods().getMarket_price() - LzyResponse.body().getData().getGoods().getPlatform_price()) * countNum), 2));
                                    // The same pay figure without "¥" is stored here because the
                                    // submit requests send this text as the order's money.
                                    tvPayMoneyAmount.setText(BigDecimalUtils.toDecimal(((sureGoodsOrder.getGoods().getPlatform_price() * countNum) + LzyResponse.body().getData().getFreight()), 2));
                                } else {
                                    tvGoodIntegral.setText("¥" + BigDecimalUtils.toDecimal(sureGoodsOrder.getGoods().getPromotion_price(), 2));
                                    tvPayMoney.setText("¥" + BigDecimalUtils.toDecimal(((sureGoodsOrder.getGoods().getPromotion_price() * countNum) + LzyResponse.body().getData().getFreight()), 2));
                                    tvTotalIntegral.setText("¥" + BigDecimalUtils.toDecimal(((sureGoodsOrder.getGoods().getMarket_price() - LzyResponse.body().getData().getGoods().getPromotion_price()) * countNum), 2));
                                    tvPayMoneyAmount.setText(BigDecimalUtils.toDecimal(((sureGoodsOrder.getGoods().getPromotion_price() * countNum) + LzyResponse.body().getData().getFreight()), 2));
                                }
                                tvTotalPrice.setText("¥" + BigDecimalUtils.toDecimal(sureGoodsOrder.getGoods().getMarket_price() * countNum, 2));
                                // The creation time shown is the device's current time when the
                                // preview arrives; the points path shows the server's add_time
                                // instead.
                                String time = DateUtils.getStrCurrentSystemTime("yyyy-MM-dd HH:mm:ss");
                                //时间
                                tvCreateTime.setText(time);
                                //快递
                                if (sureGoodsOrder.getFreight() == 0) {
                                    tvDeliveryWay.setText("包邮");
                                } else {
                                    tvDeliveryWay.setText("运费¥" + BigDecimalUtils.toDecimal(sureGoodsOrder.getFreight(), 2));
                                }

                                // A server-returned address replaces addressId, so the address
                                // sent on submit is whatever the last preview reported; the row is
                                // only shown again in delivery mode.
                                if (sureGoodsOrder.getUser_address() != null) {
                                    addressId = sureGoodsOrder.getUser_address().getId();
                                    if(pick==0){
                                        tvAddAddress.setVisibility(View.GONE);
                                        llSelectAddress.setVisibility(View.VISIBLE);
                                    }
                                    tvReceiverName.setText("收货人：" + sureGoodsOrder.getUser_address().getConsignee());
                                    tvReceiverAddress.setText("收货地址：" + sureGoodsOrder.getUser_address().getDetail_address());
                                    tvReceiverTel.setText(sureGoodsOrder.getUser_address().getPhone_num());
                                } else if(pick==0){
                                    tvAddAddress.setVisibility(View.VISIBLE);
                                    llSelectAddress.setVisibility(View.GONE);

                                }
                            }
                        } else {
                            RxToastTool.showShort("该团购清单没有找到");
                            SureOrderActivity.this.finish();
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<SureGoodsOrder>> LzyResponse) {
                        super.onError(LzyResponse);
                        // Network errors are only logged, so the views keep the values from the
                        // previous successful preview.
                        RxLogTool.v("error:" + LzyResponse.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });

    }

    //积分订单
    private void httpIntegralOder() {

        // Requests the points preview for the goods id, quantity and address. The callback fills
        // the same views as the goods path, with point totals where the goods path shows money,
        // and handles the address the same way.
        int id = getIntent().getIntExtra("good_id", 0);

        OkGo.<AMBasePlusDto<IntegralGoodsOrder>>get("http://park.example/park/api/v1/pointMall/getPrePointOrder")
                .params("goods_id", id)
                .params("buy_sum", countNum)
                .params("address_id", addressId)
                .params("token", UserCache.token(this))
                .execute(new NewsCallback<AMBasePlusDto<IntegralGoodsOrder>>() {

                    @Override
                    public void onStart(Request<AMBasePlusDto<IntegralGoodsOrder>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<IntegralGoodsOrder>> LzyResponse) {
                        RxLogTool.v("json:" + LzyResponse.body().getCode());
                        if (LzyResponse.body().getCode() == 0) {
                            if (LzyResponse.body().getData() != null) {
                                Utils.setImageViewSigle(LzyResponse.body().getData().getGoods_pic(), ivGoodPicture, mContext);
                                tvGoodTitle.setText(LzyResponse.body().getData().getGoods_name());
                                tvGoodPrice.setText("¥" + BigDecimalUtils.toDecimal(LzyResponse.body().getData().getMarket_price(), 2));
                                // Point amounts are built as strings, passed through
                                // Utils.subZeroAndDot and given the points suffix; for example,
                                // 200 points per unit at quantity 3 shows 600 in the total, pay
                                // and amount views.
                                tvGoodIntegral.setText(Utils.subZeroAndDot(LzyResponse.body().getData().getPiont_num() + "") + "积分");
                                tvTotalPrice.setText("¥" + BigDecimalUtils.toDecimal((LzyResponse.body().getData().getMarket_price() * countNum), 2));
                                tvTotalIntegral.setText(Utils.subZeroAndDot((LzyResponse.body().getData().getPiont_num() * countNum) + "") + "积分");
                                tvPayMoney.setText(Utils.subZeroAndDot((LzyResponse.body().getData().getPiont_num() * countNum) + "") + "积分");
                                tvPayMoneyAmount.setText(Utils.subZeroAndDot((LzyResponse.body().getData().getPiont_num() * countNum) + "") + "积分");
                                // The server's add_time is shown with its last four characters
                                // dropped when it is longer than four; for example, a 23-character
                                // value keeps its first 19.
                                String time = LzyResponse.body().getData().getAdd_time();
                                if (time.length() > 4) {
                                    time = time.substring(0, time.length() - 4);
                                }
                                //时间
                                tvCreateTime.setText(time);
                                //快递
                                if (LzyResponse.body().getData().getFreight() == 0) {
                                    tvDeliveryWay.setText("包邮");
                                } else {
                                    tvDeliveryWay.setText("运费¥" + BigDecimalUtils.toDecimal(LzyResponse.body().getData().getFreight(), 2));
                                }

                                // Same address rule as the goods preview: a returned address
                                // overwrites addressId and the widgets are toggled only in
                                // delivery mode.
                                if (LzyResponse.body().getData().getAddress_info() != null) {
                                    addressId = LzyResponse.body().getData().getAddress_info().getId();
                                    if(pick==0){
                                        tvAddAddress.setVisibility(View.GONE);
                                        llSelectAddress.setVisibility(View.VISIBLE);
                                    }
                                    tvReceiverName.setText("收货人：" + LzyResponse.body().getData().getAddress_info().getConsignee());
                                    tvReceiverAddress.setText("收货地址：" + LzyResponse.body().getData().getAddress_info().getDetail_address());
                                    tvReceiverTel.setText(LzyResponse.body().getData().getAddress_info().getPhone_num());
                                } else if(pick==0){
                                    tvAddAddress.setVisibility(View.VISIBLE);
                                    llSelectAddress.setVisibility(View.GONE);

                                }
                            }
                        } else {
                            // A non-zero code shows the server's message and leaves the screen and
                            // its current values in place.
                            showToast(LzyResponse.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<IntegralGoodsOrder>> LzyResponse) {
                        super.onError(LzyResponse);
                        RxLogTool.v("error:" + LzyResponse.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });

    }

    //积分购买去支付
    private void httpGoToPay() {

        // Submits the points order with the current quantity, address and pickup flag. A loading
        // indicator is shown on start and dismissed on both success and error; on code 0 the
        // returned order id is passed as "id" to IntegralSubmitSuccessActivity and this screen is
        // closed.
        int id = getIntent().getIntExtra("good_id", 0);
        OkGo.<AMBasePlusDto<GetOrderNo>>post("http://park.example/park/api/v1/pointMall/postPointOrder")
                .params("goods_id", id)
                .params("buy_sum", countNum)
                .params("address_id", addressId)
                .params("is_pick", pick)
                .params("token", UserCache.token(this))
                .execute(new NewsCallback<AMBasePlusDto<GetOrderNo>>() {

                    @Override
                    public void onStart(Request<AMBasePlusDto<GetOrderNo>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<GetOrderNo>> LzyResponse) {
                        RxLogTool.v("json:" + LzyResponse.body().getCode());
                        dismissLoading();
                        if (LzyResponse.body().getCode() == 0) {
                            // The order number is written to tvOrderNo just before this screen
                            // moves on to the success screen.
                            tvOrderNo.setText(LzyResponse.body().getData().getOrder_no());
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", LzyResponse.body().getData().getOrder_id());
                            RxActivityTool.skipActivity(SureOrderActivity.this, IntegralSubmitSuccessActivity.class, bundle);
                            RxActivityTool.finish(mContext);
                        } else {
                            // On failure, the server message is shown and the screen stays open,
                            // so the user can submit again.
                            showToast(LzyResponse.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<GetOrderNo>> LzyResponse) {
                        super.onError(LzyResponse);
                        RxLogTool.v("error:" + LzyResponse.message());
                        dismissLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    //商品购买去支付
    private void httpGoodsOrder() {

        // Submits a regular goods order. For type 1 the id sent comes from the preview's goods
        // rather than the intent, which is why sureGoodsOrder must be loaded first (onClick checks
        // this).
        int good_id_ggs = getIntent().getIntExtra("good_id_ggs", 0);//规格
        int id = getIntent().getIntExtra("good_id", 0);
        int type = getIntent().getIntExtra("type", 0);//1 平台 0商家

        if (type == 1) {
            id = sureGoodsOrder.getGoods().getId();
        }

        OkGo.<AMBasePlusDto<GoodsOderNumber>>post("http://park.example/park/v1/goods/goods_order")
                .tag((mContext))
                .params("token", UserCache.token(mContext))
                .params("type", type)
                .params("id", id)
                .params("number", countNum)
                .params("money", tvPayMoneyAmount.getText().toString().trim())
                .params("address_id", addressId)
                .params("freight", sureGoodsOrder.getFreight())
                .params("spec_id", good_id_ggs)
                .params("is_pick",pick)
                .execute(new NewsCallback<AMBasePlusDto<GoodsOderNumber>>() {

                    @Override
                    public void onStart(Request<AMBasePlusDto<GoodsOderNumber>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<GoodsOderNumber>> LzyResponse) {
                        RxLogTool.v("json:" + LzyResponse.body().getCode());
                        dismissLoading();
                        // On code 0 the checkout screen receives the type, the money text and the
                        // returned order number (read back from tvOrderNo), and this screen is
                        // closed.
                        if (LzyResponse.body().getCode() == 0) {
                            int type = getIntent().getIntExtra("type", 0);
                            tvOrderNo.setText(LzyResponse.body().getData().getOrder_no());
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", type);
                            bundle.putString("money", tvPayMoneyAmount.getText().toString().trim());
                            bundle.putString("orderNo", tvOrderNo.getText().toString().trim());
                            RxActivityTool.skipActivity(SureOrderActivity.this, CheckoutCounterActivity.class, bundle);
                            RxActivityTool.finish(mContext);
                        } else {
                            showToast(LzyResponse.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<GoodsOderNumber>> LzyResponse) {
                        super.onError(LzyResponse);
                        RxLogTool.v("error:" + LzyResponse.message());
                        dismissLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });

    }

    //团购清单购买
    private void commitGroupList() {
        // Submits a group-buy order, reached only in goods mode with type 3. The intent's good_id
        // extra is sent as group_id and its group_id extra as team_id; it reads sureGoodsOrder's
        // freight, so the goods preview must have loaded.
        int id = getIntent().getIntExtra("good_id", 0);
        int group_id = getIntent().getIntExtra("group_id", 0);

        OkGo.<AMBasePlusDto<GoodsOderNumber>>post("http://park.example/park/v1/goods/user_group_buy_team")
                .tag((mContext))
                .params("token", UserCache.token(mContext))
                .params("group_id", id)
                .params("number", countNum)
                .params("money", tvPayMoneyAmount.getText().toString().trim())
                .params("address_id", addressId)
                .params("freight", sureGoodsOrder.getFreight())
                .params("team_id", group_id)
                .params("is_pick",pick)
                .execute(new NewsCallback<AMBasePlusDto<GoodsOderNumber>>() {

                    @Override
                    public void onStart(Request<AMBasePlusDto<GoodsOderNumber>, ? extends Request> request) {
                        super.onStart(request);
                        // Loading shown here is dismissed in onFinish, which runs after both
                        // success and error in this request.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<GoodsOderNumber>> LzyResponse) {
                        RxLogTool.v("json:" + LzyResponse.body().getCode());
                        if (LzyResponse.body().getCode() == 0) {
                            int type = getIntent().getIntExtra("type", 0);
                            tvOrderNo.setText(LzyResponse.body().getData().getOrder_no());
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", type);
                            bundle.putString("money", tvPayMoneyAmount.getText().toString().trim());
                            bundle.putString("orderNo", tvOrderNo.getText().toString().trim());
                            // The isGroup flag is the only extra that distinguishes this hand-off
                            // from the one made by httpGoodsOrder.
                            bundle.putBoolean("isGroup", true);
                            RxActivityTool.skipActivity(SureOrderActivity.this, CheckoutCounterActivity.class, bundle);
                            RxActivityTool.finish(mContext);
                        } else {
                            // On failure the server message is shown and no order screen opens.
                            showToast(LzyResponse.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<GoodsOderNumber>> LzyResponse) {
                        super.onError(LzyResponse);
                        RxLogTool.v("error:" + LzyResponse.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });


    }

    //提醒框
    private void setAlertDialog() {
        // Asks for confirmation before any order is created. Confirming in points mode calls
        // httpGoToPay; in goods mode, type 3 goes to commitGroupList and every other type to
        // httpGoodsOrder. The type extra is read once, before the dialog is built.
        int type = getIntent().getIntExtra("type", 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(this); //创建提醒框
        builder.setTitle("提示");    //设置标题
        builder.setMessage("确定提交订单吗？");  //设置提示信息
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed before the request starts; the request shows its own
                // loading indicator.
                dialog.dismiss();
                if (!isIntegral) {
                    if (type == 3) {
                        commitGroupList();    //团购清单提交
                    } else {
                        httpGoodsOrder(); //商品订单去支付
                    }
                } else {
                    httpGoToPay(); //积分订单去支付
                }
            }
        });
        // Cancel only closes the dialog and sends no request, so the quantity and address stay as
        // they were.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();     //显示提醒框
    }


}
