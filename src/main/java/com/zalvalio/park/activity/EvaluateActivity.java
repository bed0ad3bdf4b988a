/*
 * Collects a star rating, review text and optional photos for one ordered item, then posts the
 * review. Item details arrive as intent extras and are shown at the top of the page. The title
 * bar's right button starts checkInfo. If photos were picked, uploadImg sends each one on its own
 * and gathers the returned paths, and uploadImgSuccess joins them before calling publish; with no
 * photos, publish is called directly. A successful reply broadcasts an order refresh event and
 * closes the page.
 */
package com.zalvalio.park.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.open.widget.RxRatingBar;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.GridImageAdapter;
import com.zalvalio.park.common.BigDecimalUtils;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.Empty;
import com.zalvalio.park.event.OrderEvent;
import com.zalvalio.park.widget.FullyGridLayoutManager;
import com.zalvalio.park.widget.RxTitleBar;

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

public class EvaluateActivity extends BaseActivity {

    private RxTitleBar mTitleBar;
    private ImageView ivGoodsPic;
    private RxRatingBar rbStart;
    private EditText etEvaluateContent;
    private TextView tvGoodsName, tvSalesPrice, tvGoodsSpec;

    /**
     * Order item identifier from the intent, defaulting to 0 when absent; publish sends it as
     * "id".
     */
    private int id;
    private String pics;
    private String goodsName;
    private String price;
    /**
     * Starts at 5, so a review sent without touching the rating bar reports 5 for every score; the
     * rating listener overwrites it.
     */
    private float startCount = 5;

    private String specName;
    private String specNameValue;

    private RecyclerView mRecyclerView;

    private GridImageAdapter mAdapter;

    /**
     * Replaced wholesale by each gallery result; its size decides whether checkInfo uploads and
     * how many upload replies uploadImg waits for.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {

        // All item details come from the launching intent and are only displayed, except id, which
        // is sent with the review.
        id = getIntent().getIntExtra("id", 0);
        goodsName = getIntent().getStringExtra("goodsName");
        price = getIntent().getStringExtra("price");
        specName = getIntent().getStringExtra("specName");
        specNameValue = getIntent().getStringExtra("specNameValue");
        pics = getIntent().getStringExtra("pics");

        mTitleBar = (RxTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setRightText("发布");
        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        tvSalesPrice = (TextView) findViewById(R.id.tv_sales_price);
        tvGoodsSpec = (TextView) findViewById(R.id.tv_goods_spec);
        ivGoodsPic = (ImageView) findViewById(R.id.iv_goods_pic);
        etEvaluateContent = (EditText) findViewById(R.id.et_evaluate_content);
        rbStart = (RxRatingBar) findViewById(R.id.rb_start);

        initPicsList();

        tvGoodsName.setText(goodsName);
        // The price string is formatted to two decimals by the helper and prefixed with a currency
        // sign.
        tvSalesPrice.setText("¥"+ BigDecimalUtils.toDecimal(price, 2));
        tvGoodsSpec.setText(Utils.matchSpec(specName,specNameValue));

        // The extra may hold several image URLs; the helper reduces them to the single one shown
        // as the item thumbnail.
        RxGlideTool.loadImageView(mContext, Utils.getSingleImageUrlByImageUrls(pics), ivGoodsPic);

    }


    //初始化上传图片列表
    private void initPicsList() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Four columns per row for the picked-photo thumbnails, with the add button handled by the
        // adapter through onAddPicClickListener.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext,
                4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new GridImageAdapter(mContext, onAddPicClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        mTitleBar.setTitleBarClickListener(new RxTitleBar.TitleBarClickListener() {
            @Override
            public void onRightClick() {
                checkInfo();
            }
        });
        rbStart.setOnRatingChangeListener(new RxRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                startCount = ratingCount;
            }
        });
        mAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards the list lookup so tapping before any photo is picked does nothing; the
                // library maps the picture type to 1, 2 or 3 to choose the preview.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(EvaluateActivity.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(EvaluateActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(EvaluateActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void initData() {


    }

    /**
     * Opens the gallery for images only, up to 9, with compression on; the result returns through
     * onActivityResult with CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            //相册功能
            PictureSelector.create(EvaluateActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(9)
                    .compress(true)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //相片选取
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // 图片、视频、音频选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            // An empty pick does not clear the thumbnails already shown by the adapter.
            if (selectList != null && selectList.size() > 0) {
                //获取相片
                mAdapter.setList(selectList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Starts one POST per selected photo at once and collects the "path" field from each JSON
     * reply into a shared list; the loading dialog opened here is closed either when all paths are
     * in or on the first failed reply.
     */
    private void uploadImg() {

        showLoading();

        final List<String> uploadUrls = new ArrayList<>();

        for (int i = 0; i < selectList.size(); i++) {

            ArrayList<File> files = new ArrayList<>();
            // Each request carries a one-element file list under the "files" field.
            File file = new File(selectList.get(i).getCompressPath());
            files.add(file);

            Observable<Response<String>> upload = OkGo.<String>post("http://park.example/park/upload/uploadFile")
                    .tag(this)
                    .addFileParams("files", files)

                    .converter(new StringConvert())
                    .adapt(new ObservableResponse<String>());

            upload
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(@NonNull Disposable disposable) throws Exception {

                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<String>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull Response<String> response) {

                            try {
                                JSONObject json = new JSONObject(response.body());
                                // A reply without "path" throws JSONException and lands in the
                                // catch below, so that photo never adds a URL.
                                String url = json.getString("path");
                                // Paths are appended as each reply arrives on the main thread, so
                                // the list holds them in completion order.
                                uploadUrls.add(url);

                                // Publishing waits for the last reply: with 3 photos, the third
                                // successful reply makes the size 3, which equals
                                // selectList.size(), and triggers publish.
                                if (uploadUrls.size() == selectList.size()) {

                                    dismissLoading();
                                    uploadImgSuccess(uploadUrls);
                                }


                            } catch (JSONException e) {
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
     * Trimmed text that is empty, such as only spaces, stops here with a toast; otherwise photos
     * go through uploadImg first, and without photos publish gets an empty pics string.
     */
    private void checkInfo() {
        String evaluateContent = etEvaluateContent.getText().toString().trim();
        if (TextUtils.isEmpty(evaluateContent)) {
            showToast("请输入评论内容");
        } else {
            if (selectList.size() > 0) {
                uploadImg();
            } else {
                publish(evaluateContent, "");
            }
        }

    }

    /**
     * Joins the uploaded paths with commas and no trailing comma, e.g. ["a","b","c"] gives "a,b,c"
     * and a single path gives just "a".
     */
    private void uploadImgSuccess(List<String> uploadUrls) {

        // The text is read again from the field, so edits made while photos uploaded are what gets
        // published.
        String evaluateContent = etEvaluateContent.getText().toString().trim();

        StringBuffer sb = new StringBuffer();
        for(int i = 0 ; i<uploadUrls.size();i++){
            sb.append(uploadUrls.get(i));
            if(i + 1 != uploadUrls.size()){
                sb.append(",");
            }
        }

        publish(evaluateContent, sb.toString());

    }

    private void publish(String evaluateContent, String picUrls) {
        // Sends the review form with the user's token; the request's loading dialog is opened in
        // onStart and closed in onFinish, whatever the outcome.
        com.lzy.okgo.request.PostRequest post = OkGo.<AMBasePlusDto<Empty>>post("http://park.example/park/v1/order/goods_comment")
                .tag(mContext)
                .params("token", UserCache.token(mContext))
                .params("id", id)
                .params("baby_score", startCount)
                .params("servrt_score", startCount)
                .params("logistics_score", startCount)
                .params("content", evaluateContent)
                .params("pics", picUrls);

        post
                .execute(new NewsCallback<AMBasePlusDto<Empty>>() {

                    @Override
                    public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();

                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Empty>> response) {
                        // The server message is shown whether or not the review was accepted.
                        showToast(response.body().getMsg());

                        // Only code 0 counts as accepted; any other code leaves the page open so
                        // the user can retry.
                        if (response.body().getCode() == 0) {
                            // Broadcast before closing so subscribers holding order lists can
                            // reload and reflect the new review.
                            EventBus.getDefault().post(new OrderEvent(OrderEvent.REFRESH));
                            //300ms后关闭该页面
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    RxActivityTool.finish(mContext);
                                }
                            }, 300);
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


}
