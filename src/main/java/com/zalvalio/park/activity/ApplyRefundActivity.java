/*
 * Lets a user file a refund or return request for an order, with an optional set of proof images.
 * The launching intent supplies the order id, the order type and the maximum refund amount. The
 * reason list is fetched once when the screen starts, and the type and reason are then picked in
 * dialogs. On submit, checkInfo validates the form and either calls commit directly or first runs
 * uploadImg. That upload posts each picked image separately, and once all of them have succeeded
 * it calls uploadImgSuccess, which joins the returned paths and calls commit. A successful commit
 * broadcasts an OrderEvent and closes the screen.
 */
package com.zalvalio.park.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.GridImageAdapter;
import com.zalvalio.park.common.BigDecimalUtils;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.Empty;
import com.zalvalio.park.entify.RefundReason;
import com.zalvalio.park.event.OrderEvent;
import com.zalvalio.park.widget.FullyGridLayoutManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyRefundActivity extends BaseActivity {

    public static final int WAIT_DELIVER_GOODS = 1;
    public static final int WAIT_EVALUATE = 2;

    /**
     * Stays 0 until a choice is made in the type dialog; checkInfo treats 0 as not chosen, and
     * commit sends the value as is_receive.
     */
    private int refundType; // 退款类型(1:我要退款 2:我要退货)
    /**
     * Kept as the string passed in the refundAmount extra; it is formatted to two decimals for the
     * label and parsed as a double in the amount watcher to cap the input.
     */
    private String maxRefundAmount;
    /**
     * Both type and id default to 0 when the extra is absent and are sent unchanged as the type
     * and id parameters of the refund request.
     */
    private int type;
    private int id;

    private TextView tvRefundType; // 退款类型
    private TextView tvRefundReason; // 退款理由
    private EditText etRefundAmount; // 退款金额
    private EditText etRefundExplain; // 退款说明

    private GridImageAdapter mAdapter; //显示凭证
    private RecyclerView mRecyclerView; //显示凭证
    /**
     * Replaced wholesale by each non-empty picker result and handed to the adapter as its list, so
     * grid positions, previews and the upload count all index this same list.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Null until the reason request returns code 0 with data; while it is null or empty, the
     * reason dialog does not open.
     */
    private List<RefundReason> refundReasonsList; // 退款理由集合
    private TextView tvRefundAmount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_refund;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        id = getIntent().getIntExtra("id", 0);
        type=getIntent().getIntExtra("type", 0);
        maxRefundAmount = getIntent().getStringExtra("refundAmount");

        tvRefundType = findViewById(R.id.tv_refund_type);
        tvRefundReason = findViewById(R.id.tv_refund_reason);
        tvRefundAmount = findViewById(R.id.tv_refund_amount);
        etRefundAmount = findViewById(R.id.et_refund_amount);
        etRefundExplain = findViewById(R.id.et_refund_explain);

        initPicsList();
        // The limit is rounded to two decimals for display, e.g. "50" shows as 50.00.
        tvRefundAmount.setText("退款金额（最多¥" + BigDecimalUtils.toDecimal(maxRefundAmount, 2) + "）");
    }

    private void initPicsList() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Four-column vertical grid for the proof thumbnails.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // The adapter's add tile calls onAddPicClickListener, which opens the picker; the choices
        // come back through onActivityResult.
        mAdapter = new GridImageAdapter(mContext, onAddPicClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        etRefundAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Each rule below rewrites the field with setText, which fires this watcher again on
            // the new text. The later rules test s, which the first rule may already have
            // shortened.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 处理小数点
                if (s.toString().contains(".")) {
                    // Counts the digits after the point. For "12.345", the length is 6 and the
                    // point is at 2, so 6-1-2=3 > 2, and s is cut to subSequence(0, 5) = "12.34",
                    // with the cursor placed at the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etRefundAmount.setText(s);
                        etRefundAmount.setSelection(s.length());
                    }
                }
                //处理首位0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etRefundAmount.setText(s);
                    etRefundAmount.setSelection(2);
                }
                //处理011
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etRefundAmount.setText(s.subSequence(0, 1));
                        etRefundAmount.setSelection(1);
                    }
                    //判断金额最大值
                } else if (s.toString().trim().length() > 0) {
                    // With maxRefundAmount "50", typing "60" gives 60.0 > 50.0, so the field is
                    // replaced by "50.00".
                    double refundAmount = Double.parseDouble(s.toString().trim());
                    if (refundAmount > Double.parseDouble(maxRefundAmount)) {
                        etRefundAmount.setText(BigDecimalUtils.toDecimal(maxRefundAmount, 2));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 点击退款类型
        findViewById(R.id.ll_refund_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRefundType();
            }
        });

        // 点击退款理由
        findViewById(R.id.ll_refund_reason).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRefundReason();
            }
        });

        // 提交按钮
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInfo();
            }
        });

        // 预览已选图片
        mAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View v) {
                // The position is used directly as an index into selectList, which matches the
                // grid because onActivityResult gives the adapter this same list.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(ApplyRefundActivity.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(ApplyRefundActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(ApplyRefundActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // Starts the reason request early so the list is ready before the user taps the reason
        // row.
        getRefundReason();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the previous selection and the grid as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);

                    // The grid is refreshed only for a non-empty result.
                    if (selectList != null && selectList.size() > 0) {
                        // 调用刷新
                        mAdapter.setList(selectList);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * Asynchronous request tagged with mContext. Only code 0 with non-null data fills
     * refundReasonsList; anything else leaves it as it was.
     */
    private void getRefundReason() {
        String url = "http://park.example/app/v1/order/goods_refund_cause_list";
        GetRequest request = OkGo.get(url);
        request.tag(mContext).execute(new NewsCallback<AMBasePlusDto<List<RefundReason>>>() {
            @Override
            public void onSuccess(Response<AMBasePlusDto<List<RefundReason>>> response) {
                if (response.body().getCode() == 0 && response.body().getData() != null) {
                    refundReasonsList = response.body().getData();
                }
            }

            @Override
            public void onError(Response<AMBasePlusDto<List<RefundReason>>> response) {
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 选择退款类型
     */
    private void selectRefundType() {
        final String[] items = {"我要退款", "我要退货"};
        new AlertDialog
                .Builder(mContext)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Maps dialog index 0 to refundType 1 and index 1 to refundType 2; the row
                        // text shows the chosen item.
                        if (i == 0) {
                            refundType = 1;
                            tvRefundType.setText(items[i]);
                        } else if (i == 1) {
                            refundType = 2;
                            tvRefundType.setText(items[i]);
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * 选择退款理由
     */
    private void selectRefundReason() {
        if (refundReasonsList == null) {
            return;
        }
        if (refundReasonsList.size() == 0) {
            return;
        }

        // Labels are built in the same order as refundReasonsList, so index i from the dialog
        // selects the matching model.
        List<String> reasonList = new ArrayList<>();
        for (RefundReason model : refundReasonsList) {
            reasonList.add(model.getReason());
        }
        String[] items = new String[reasonList.size()];
        reasonList.toArray(items);

        new AlertDialog
                .Builder(mContext)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only the reason text is kept; checkInfo and uploadImgSuccess read it
                        // back from this label when submitting.
                        tvRefundReason.setText(refundReasonsList.get(i).getReason());
                    }
                })
                .create()
                .show();
    }

    /**
     * RxJava + OkGo 批量上传图片
     */
    private void uploadImg() {
        // Starts one POST per selected image, each with its own Observable and its own
        // subscription. Responses are handled on the main thread in whatever order they arrive, so
        // uploadUrls follows arrival order and not selection order.
        showLoading();
        final List<String> uploadUrls = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            ArrayList<File> files = new ArrayList<>();
            // Uploads the compressed file, which the picker produces because it is opened with
            // compress(true).
            files.add(new File(selectList.get(i).getCompressPath()));
            PostRequest<String> postRequest = OkGo.<String>post("http://park.example/app/upload/uploadFile").tag(this);
            postRequest.addFileParams("files", files);
            Observable<Response<String>> observable = postRequest.converter(new StringConvert()).adapt(new ObservableResponse<String>());
            observable.doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(@NonNull Disposable d) throws Exception {
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<String>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull Response<String> stringResponse) {
                            try {
                                JSONObject jsonObject = new JSONObject(stringResponse.body());
                                int status = jsonObject.getInt("status");
                                // A status of 1 with a path counts as success. Any other status
                                // hides the loading dialog, and because uploadUrls can then never
                                // reach the full count, commit is not called.
                                if (status == 1) {
                                    String url = jsonObject.getString("path");
                                    uploadUrls.add(url);

                                    // 判断全部图片上传成功
                                    if (uploadUrls.size() == selectList.size()) {
                                        dismissLoading();
                                        uploadImgSuccess(uploadUrls);
                                    }
                                } else {
                                    dismissLoading();
                                }
                            } catch (JSONException e) {
                                // A body that is not the expected JSON ends the wait the same way
                                // as a failed status.
                                e.printStackTrace();
                                dismissLoading();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            e.printStackTrace();
                            dismissLoading();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Checks type, reason and amount in that order, and stops with a toast at the first one
     * missing.
     */
    private void checkInfo() {
        String refundReason = tvRefundReason.getText().toString().trim();
        String amount = etRefundAmount.getText().toString().trim();
        String refundExplain = etRefundExplain.getText().toString().trim();

        if (refundType == 0) {
            showToast("请选择退款类型");
            return;
        }
        // An unchanged reason label still holds this literal text, which is taken to mean that no
        // reason was chosen.
        if (refundReason.equals("请选择退款理由")) {
            showToast("请选择退款理由");
            return;
        }
        if (TextUtils.isEmpty(amount)) {
            showToast("请填写退款金额");
            return;
        }

        // With images, commit runs later from uploadImgSuccess; without any, it runs now with an
        // empty pics value.
        if (selectList.size() > 0) {
            uploadImg();
        } else {
            commit(amount,refundReason,refundExplain,"");
        }
    }

    /**
     * Reads the form again at the moment the last upload finishes, so any edits made during the
     * upload are the ones sent.
     */
    private void uploadImgSuccess(List<String> uploadUrls) {
        String refundReason = tvRefundReason.getText().toString().trim();
        String amount = etRefundAmount.getText().toString().trim();
        String refundExplain = etRefundExplain.getText().toString().trim();

        // Joins the paths with commas and no trailing comma; for ["a", "b"], i=0 appends "a,", and
        // i=1 appends "b" only.
        StringBuffer sb=new StringBuffer();
        for (int i = 0; i <uploadUrls.size() ; i++) {
            sb.append(uploadUrls.get(i));
            if ((i+1)!=uploadUrls.size()){
                sb.append(",");
            }
        }
        Log.d("test","图片地址："+sb.toString());
        commit(amount,refundReason,refundExplain,sb.toString());
    }

    /**
     * Posts the refund form with the user token. The loading dialog appears in onStart and is
     * hidden in onFinish, and the server message is shown as a toast whatever the code.
     */
    private void commit(String amount,String refundReason,String refundExplain,String picUrls) {
        OkGo.<AMBasePlusDto<Empty>>post("http://park.example/app/v1/order/goods_order_refund")
                .tag(mContext)
                .params("token", UserCache.token(mContext))
                .params("type", type)
                .params("id", id)
                .params("money", amount)
                .params("is_receive", refundType)
                .params("refund_reason", refundReason)
                .params("remarks", refundExplain)
                .params("pics", picUrls)//逗号分割
                .execute(new NewsCallback<AMBasePlusDto<Empty>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Empty>> response) {
                        showToast(response.body().getMsg());

                        if (response.body().getCode() == 0) {
                            if (response.body().getCode() == 0) {
                                // 设置事件
                                EventBus.getDefault().post(new OrderEvent(OrderEvent.REFRESH));
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        RxActivityTool.finish(mContext);
                                    }
                                }, 300);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<Empty>> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
    }

    /**
     * 回调监听
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            //参数很多，根据需要添加
            PictureSelector.create(ApplyRefundActivity.this)
                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .maxSelectNum(9)// 最大图片选择数量
                    .compress(true)// 是否压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult requestCode
        }
    };
}
