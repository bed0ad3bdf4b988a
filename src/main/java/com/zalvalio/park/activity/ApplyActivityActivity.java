/*
 * Runs an event application form for a park: the user fills in text fields and radio choices,
 * picks up to nine photos, and submits. `initView` binds the views and builds the photo grid, and
 * `initEvent` wires the listeners; `initEvent` uses `mAdapter` and the views, so `initView` must
 * run first. On submit, `validateParams` gates `uploadImg`, which uploads each selected photo
 * separately and collects the returned paths. Once every path is back, `uploadImgSuccess` joins
 * them and `onSubmit` posts the whole form. The photo list `selectList` is shared by the picker
 * result, the grid, validation, preview and upload.
 */
package com.zalvalio.park.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.GridImageAdapter;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.Empty;
import com.zalvalio.park.widget.FullyGridLayoutManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.feezu.liuli.timeselector.TimeSelector;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that collects the applicant's details and event photos, uploads the photos, then sends
 * one application request.
 */
public class ApplyActivityActivity extends BaseActivity {

    private EditText et_company;
    private EditText et_person;
    private EditText et_phone;
    private EditText et_name;
    private LinearLayout ll_time;
    private EditText et_address;
    private EditText et_person_num;
    private RadioGroup rg_field;
    private RadioGroup rg_zone;
    private EditText et_car_type;
    private EditText et_car_num;
    private LinearLayout ll_car;
    private RadioGroup rg_power;
    private EditText et_power;
    private LinearLayout ll_power;
    private EditText et_explain;
    private TextView tv_time;
    private Button btn_submit;
    private String selectPower;
    private String selectCar;
    private RecyclerView mRecyclerView;
    private GridImageAdapter mAdapter;
    /**
     * Starts empty so that validation and the preview click see zero photos before anything is
     * picked. A picker result replaces the whole list rather than adding to it.
     */
    private List<LocalMedia> selectList= new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        et_company=(EditText)view.findViewById(R.id.et_company);
        et_person=(EditText)view.findViewById(R.id.et_person);
        et_phone=(EditText)view.findViewById(R.id.et_phone);
        et_name=(EditText)view.findViewById(R.id.et_name);
        tv_time=(TextView) view.findViewById(R.id.tv_time);
        ll_time=(LinearLayout) view.findViewById(R.id.ll_time);
        et_address=(EditText)view.findViewById(R.id.et_address);
        et_person_num=(EditText)view.findViewById(R.id.et_person_num);
        rg_field=(RadioGroup) view.findViewById(R.id.rg_field);
        rg_zone=(RadioGroup) view.findViewById(R.id.rg_zone);
        et_car_type=(EditText)view.findViewById(R.id.et_car_type);
        et_car_num=(EditText)view.findViewById(R.id.et_car_num);
        ll_car=(LinearLayout) view.findViewById(R.id.ll_car_type);
        rg_power=(RadioGroup)view.findViewById(R.id.rg_power);
        et_power=(EditText)view.findViewById(R.id.et_power);
        ll_power=(LinearLayout) view.findViewById(R.id.ll_power);
        et_explain=(EditText)view.findViewById(R.id.et_explain);
        btn_submit=(Button) view.findViewById(R.id.btn_submit);
        //初始化照片选择器
        initPicsList();
    }

    private void initPicsList() {
        // Looked up on the activity itself, not on the view passed to `initView`.
        mRecyclerView = findViewById(R.id.recycler_view);
        //创建布局管理
        FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext, 4, GridLayoutManager
                .VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        //创建适配器(可添加照片和想要显示的图片)
        mAdapter = new GridImageAdapter(mContext, onAddPicClickListener);
        //绑定适配器
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 添加图片回调
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter
            .onAddPicClickListener() {
        // Opens the gallery for images only, up to nine, with compression on. `uploadImg` reads
        // each item's compressed path, so compression has to stay enabled.
        @Override
        public void onAddPicClick() {
            //相册
            PictureSelector.create(ApplyActivityActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(9)
                    .compress(true)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result with `RESULT_OK` changes the selection; a cancelled pick leaves the
        // previous photos in place.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            selectList = PictureSelector.obtainMultipleResult(data);
            // The grid is refreshed only when at least one photo came back.
            if (selectList != null && selectList.size() > 0) {
                //将选择的图片设置到适配器
                mAdapter.setList(selectList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Photos are uploaded first; the form itself is posted only after every upload has
                // returned a path.
                if(validateParams()){
                    //需要提交图片(先上传)
                    uploadImg();

                }
            }
        });
        ll_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });
        rg_zone.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The first zone option shows the car type and count inputs, and the second hides
                // them. Hidden fields are still sent with the form.
                switch(checkedId) {
                    case R.id.rb_zone_one: //第一个单选按钮被选中时的处理
                       ll_car.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_zone_two:
                        ll_car.setVisibility(View.GONE);
                        break;
                }
            }
        });
        rg_power.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same pattern as the zone group, here showing or hiding the power input.
                switch(checkedId) {
                    case R.id.rb_power_one: //第一个单选按钮被选中时的处理
                        ll_power.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_power_two:
                        ll_power.setVisibility(View.GONE);
                        break;
                }
            }
        });
        mAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The clicked position indexes straight into `selectList`, the same list the
                // adapter was given.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // The switch treats type 1 as an image, 2 as a video and 3 as audio, and picks
                    // the matching preview.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(ApplyActivityActivity.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(ApplyActivityActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(ApplyActivityActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }
    /**
     * Checks fields in a fixed order and shows a toast only for the first one that fails. The
     * phone number must be exactly 11 characters. Car, power and explanation fields are not
     * checked, and at least one photo is required.
     */
    private boolean validateParams(){
        boolean isSubmit=false;
        if(TextUtils.isEmpty(et_company.getText().toString())){
            showToast("请输入申请单位");
        }else if(TextUtils.isEmpty(et_person.getText().toString())){
            showToast("请输入活动对接人");
        }else if(TextUtils.isEmpty(et_phone.getText().toString())||et_phone.getText().toString().length()!=11){
            showToast("请输入正确的手机号码");
        }else if(TextUtils.isEmpty(et_name.getText().toString())){
            showToast("请输入活动名称");
        }else if("请选择活动时间".equals(tv_time.getText().toString())){
            showToast("请选择活动时间");
        }else if(TextUtils.isEmpty(et_address.getText().toString())){
            showToast("请选择活动场地");
        }else if(TextUtils.isEmpty(et_person_num.getText().toString())){
            showToast("请输入参与人数");
        }else if(selectList.size()<=0){
            showToast("请上传活动主图");
        }else{
            isSubmit=true;
        }
        return isSubmit;
    }
    private void uploadImg() {
        showLoading();
        //逐个上传
        final List<String> uploadUrls=new ArrayList<>();
        for (int i = 0; i < selectList.size();i++){
            ArrayList<File> files=new ArrayList<>();
            files.add(new File(selectList.get(i).getCompressPath()));
            // Sends one request per photo, each carrying a single file under `files`. `tag(this)`
            // groups the requests under this activity.
            OkGo.<String>post("http://park.example/api/upload/uploadFile").tag(this)
                    .addFileParams("files",files)
                    .converter(new StringConvert())
                    .adapt(new ObservableResponse<String>()).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(@NonNull Disposable disposable) throws Exception {

                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<String>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull Response<String> response) {
                    try {
                        // The response body must be JSON with a `path` string; otherwise the
                        // `JSONException` branch ends the loading state.
                        JSONObject jsonObject=new JSONObject(response.body());
                        String url=jsonObject.getString("path");
                        uploadUrls.add(url);
                        //全部成功才提交哦
                        if(uploadUrls.size()==selectList.size()){
                            dismissLoading();
                            //上传成功就提交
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
                    // A failed request only ends the loading state, so the count never reaches the
                    // photo count and no submission happens.
                    dismissLoading();
                }

                @Override
                public void onComplete() {

                }
            });
        }


    }

    /**
     * Joins the paths with commas and no trailing separator. For example, paths a, b and c become
     * "a,b,c", and a single path is sent unchanged.
     */
    private void uploadImgSuccess(List<String> uploadUrls) {
        StringBuffer sb=new StringBuffer();
        for (int i=0;i<uploadUrls.size();i++){
            sb.append(uploadUrls.get(i));
            if((i+1)!=uploadUrls.size()){
                sb.append(",");
            }
        }
        onSubmit(sb.toString());
    }

    /**
     * 选了第一个（是）为"是"，否则"否"
     */
    private String yesNo(RadioGroup group){
        return ((RadioButton) group.getChildAt(0)).isChecked()?"是":"否";
    }

    /**
     * Posts every form field plus the user's token and the comma-joined photo paths, whether or
     * not the car and power sections are visible. The three yes/no fields come from `yesNo` on
     * their radio groups.
     */
    private void onSubmit(String urls){
        OkGo.<AMBasePlusDto<Empty>>post("https://park.example/api/v1/mechant/mechantActiveApply")
                .params("token", UserCache.token(this))
                .params("mch_name",et_company.getText().toString())
                .params("mch_manager",et_person.getText().toString())
                .params("mch_manager_phone",et_phone.getText().toString())
                .params("mch_active_name",et_name.getText().toString())
                .params("mch_active_date",tv_time.getText().toString())
                .params("mch_active_changdi",et_address.getText().toString())
                .params("mch_active_peopleNum",et_person_num.getText().toString())
                .params("mch_isChangdi",yesNo(rg_field))
                .params("mch_isChe",yesNo(rg_zone))
                .params("mch_che_type",et_car_type.getText().toString())
                .params("mch_che_num",et_car_num.getText().toString())
                .params("mch_isDian",yesNo(rg_power))
                .params("mch_Dian_gonglv",et_power.getText().toString())
                .params("mch_active_content",et_explain.getText().toString())
                .params("mch_active_photo",urls)
                .execute(new NewsCallback<AMBasePlusDto<Empty>>(){

                    @Override
                    public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Empty>> response) {
                        // A body code of 0 means accepted: the activity shows a toast and closes.
                        // Any other code shows the server's message and keeps the form open.
                        if(response.body().getCode()==0){
                            showToast("提交成功");
                            finish();
                        }else{
                            showToast(response.body().getMsg());
                        }

                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<Empty>> response) {
                        super.onError(response);
                        showToast("网络出错");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and error, so the loading indicator opened in
                        // `onStart` is always closed.
                        dismissLoading();
                    }
                });
    }
    /**
     * Opens a year-month-day picker limited to a fixed range. The picked value is written into
     * `tv_time`, which `validateParams` and `onSubmit` read.
     */
    public void showDateDialog(){
        // 参数解释：
        //第一个参数context
        //第二个参数Handler，time为选中的结果
        //第三个参数minDate开始日期
        //第四个参数maxDate结束日期
        TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // Keeps only the text before the first space, dropping the time part so that just
                // the date is shown and submitted.
                tv_time.setText(time.split(" ")[0]);
            }
        }, "2019-01-01 00:00", "2099-12-31 23:59");
        //时间选择器模式：年月日
        timeSelector.setMode(TimeSelector.MODE.YMD);
        //显示时间选择器
        timeSelector.show();
    }

}
