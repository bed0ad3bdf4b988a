/*
 * Shows and edits the signed-in user's profile. initData fetches user_detail with the cached token
 * and fills the form, seeding chooseSex and the inherited backUrl1 from the reply. onClick routes
 * taps to the avatar flow, the sex picker, the birthday selector or other screens, and the save
 * tap validates the form before httpChangeUserData posts every field back. Avatar images arrive
 * through onActivityResult, which chains camera or gallery results into cropping and hands the
 * cropped file to httpUpDataUrl. onStart re-reads the cached phone number once the phone-change
 * screen has been opened.
 */
package com.zalvalio.park.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.open.tool.RxTimeTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.User;
import com.zalvalio.park.event.MessageEvent;
import com.zalvalio.park.widget.RxTitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.feezu.liuli.timeselector.TimeSelector;
import org.greenrobot.eventbus.EventBus;

/**
 * @Describe 个人信息界面
 */
public class PersonalInfoActivity extends BaseTakePhotoActivity implements View.OnClickListener {
    private RxTitleBar rxTitleBar;
    private CircleImageView ivHeadImage;
    private EditText etUsername;
    private EditText etNickname;
    private TextView tvSex;
    private TextView tvGrade;
    private TextView tvIntegral;
    private TextView tvTel;
    private TextView tvAddress;
    private TextView tvBirthday;
    private LinearLayout llSex;
    private LinearLayout llTel;
    private LinearLayout llAddress;
    private LinearLayout llPassword;
    private TextView tvYaoCode;
    /**
     * Gender code sent to the server as "gender". initData overwrites it with the fetched user's
     * value, and the picker sets it to the chosen row index plus one.
     */
    private int chooseSex = 1; // 1-男，2-女

    // 图片裁剪
    private static final int REQUEST_CAPTURE = 100;   // 拍照
    private static final int REQUEST_PICK = 101;      // 相册选取
    private static final int REQUEST_CROP_PHOTO = 102;// 裁剪

    /**
     * Holds the bitmap decoded from the most recently cropped avatar file.
     */
    private Bitmap avatarBitmap; // 用户的头像
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104;
    private static final int TAKE_PHOTO_REQUEST_CODE = 105;

    private OptionsPickerView chooseView; // 弹出的选择框
    /**
     * Stays true until the phone row is tapped. After that, every onStart copies the cached phone
     * number into tvTel, so a number changed on ModifyTelActivity shows on return.
     */
    private boolean isFirst = true;


    @Override
    protected void onStart() {
        super.onStart();
        // Skipped until the phone row has been tapped, so before that tvTel is filled only by
        // initData.
        if (!isFirst){
            tvTel.setText(UserCache.phoneNumer(this));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera result uses the inherited tempFile and a gallery result uses the returned Uri,
        // and both then go to cropping. A crop result is turned into a file path, decoded into
        // avatarBitmap and passed to httpUpDataUrl with the avatar view. Any result other than
        // RESULT_OK is ignored.
        switch (requestCode) {
            case REQUEST_CAPTURE: // 调用相机拍照
                if (resultCode == RESULT_OK) {
                    gotoClipActivity(Uri.fromFile(tempFile));
                }
                break;
            case REQUEST_PICK:  // 直接从相册获取
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    gotoClipActivity(uri);
                }
                break;
            case REQUEST_CROP_PHOTO:  // 取得裁剪后的图片
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // BitmapFactory.decodeFile needs a filesystem path, so the crop Uri is
                        // resolved to one first; the same path is then uploaded.
                        String cropImagePath = getRealFilePathFromUri(getApplicationContext(), uri);
                        avatarBitmap = BitmapFactory.decodeFile(cropImagePath);
                        httpUpDataUrl(cropImagePath, ivHeadImage,1);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        rxTitleBar = (RxTitleBar) findViewById(R.id.title_bar);
        // The save tap is received on R.id.ll_right, which initEvent registers and onClick treats
        // as save.
        rxTitleBar.setRightText("保存");
        ivHeadImage = (CircleImageView) findViewById(R.id.iv_head_image);
        etUsername = (EditText) findViewById(R.id.et_username);
        etNickname = (EditText) findViewById(R.id.et_nickname);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvGrade = (TextView) findViewById(R.id.tv_grade);
        tvIntegral = (TextView) findViewById(R.id.tv_integral);
        tvTel = (TextView) findViewById(R.id.tv_tel);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        llSex = (LinearLayout) findViewById(R.id.ll_sex);
        llTel = (LinearLayout) findViewById(R.id.ll_tel);
        llAddress = (LinearLayout) findViewById(R.id.ll_address);
        llPassword = (LinearLayout) findViewById(R.id.ll_password);
        tvYaoCode = (TextView) findViewById(R.id.tv_yao_code);
    }

    @Override
    public void initEvent() {
        findViewById(R.id.ll_right).setOnClickListener(this);
        llSex.setOnClickListener(this);
        llTel.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        llPassword.setOnClickListener(this);
        ivHeadImage.setOnClickListener(this);
        tvBirthday.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_image: // 更换头像
                uploadHeadImage();
                break;
            case R.id.ll_sex: // 选择性别
                // Row order matters. Picker index 0 is 男 and index 1 is 女, and initStateChoose1
                // stores index plus one, which matches the codes 1 and 2 that initData reads.
                List<String> list = new ArrayList<>();
                list.add("男");
                list.add("女");
                initStateChoose1(list, tvSex);
                break;
            case R.id.ll_tel: // 修改手机号码
                // Arms onStart to refresh the phone field when this screen becomes visible again.
                isFirst = false;
                RxActivityTool.skipActivity(this, ModifyTelActivity.class);
                break;
            case R.id.ll_address: // 管理收获地址
                Bundle bundle = new Bundle();
                bundle.putBoolean("isPersonalInfo",true);
                RxActivityTool.skipActivity(this, ManageAddressActivity.class,bundle);
                break;
            case R.id.ll_password:
                RxActivityTool.skipActivity(this, UpdatePasswordActivity.class);
                break;
            case R.id.ll_right: // 保存
                // Checks run in order and stop at the first failure with a toast, so one message
                // shows per tap. The birthday check does not test for emptiness; it fails while
                // the label's text equals that prompt string.
                if(TextUtils.isEmpty(etUsername.getText().toString().trim())){
                    showToast("请输入用户名");
                }else if(TextUtils.isEmpty(etNickname.getText().toString().trim())){
                    showToast("请输入昵称");
                }else if(TextUtils.isEmpty(tvSex.getText().toString().trim())){
                    showToast("请选择性别");
                }else if(TextUtils.isEmpty(tvTel.getText().toString().trim())){
                    showToast("请输入手机号码");
                }else if("请选择出身日期".equals(tvBirthday.getText().toString())){
                    showToast("请选择出身日期");
                }else{
                    httpChangeUserData();
                }
                break;
            case R.id.tv_birthday:  // 时间选择
                showTime();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        // GET with the token. On code 0 every field is filled; otherwise the server message is
        // toasted. The loading indicator shown in onStart is dismissed in onFinish on both paths.
        OkGo.<AMBasePlusDto<User>>get("https://park.example/api/v1/user/user_detail")
                .params("token", UserCache.token(this))
                .execute(new NewsCallback<AMBasePlusDto<User>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<User>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<User>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) { // 0-成功
                            RxGlideTool.loadImageViewLoding(mContext, Utils.getSingleImageUrlByImageUrls(response.body().getData().getHead_pic()), ivHeadImage, R.drawable.ic_avatar_default, R.drawable.ic_avatar_default);
                            etUsername.setText(response.body().getData().getUser_name()); // 用户名
                            etNickname.setText(response.body().getData().getNickname()); // 昵称
                            // Any gender other than 1 displays 女, while chooseSex still keeps the
                            // raw server value.
                            if(response.body().getData().getGender() == 1){
                                tvSex.setText("男");
                            }else{
                                tvSex.setText("女");
                            }
                            // Keeps the current avatar URL, so saving without picking a new avatar
                            // resends the existing one as head_pic.
                            backUrl1 = response.body().getData().getHead_pic();
                            chooseSex = response.body().getData().getGender();
                            tvGrade.setText(response.body().getData().getLevel_name()); // 级别
                            tvIntegral.setText(Utils.subZeroAndDot(""+response.body().getData().getUsable_point())); // 积分
                            tvTel.setText(response.body().getData().getPhone_num()); // 手机号码
                            if(!TextUtils.isEmpty(response.body().getData().getBirth_time())){
                                // Keeps only the date part, e.g. "1990-05-01 00:00:00" becomes
                                // "1990-05-01". If birth_time is empty, the label keeps its
                                // existing text, which the save check may then reject.
                                String[] strs = response.body().getData().getBirth_time().split(" ");
                                tvBirthday.setText(strs[0]);
                            }
                            tvYaoCode.setText(response.body().getData().getInvite_code()); // 邀请码

                        } else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<User>> response) {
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
     * @Describe 请求更换用户信息
     */
    private void httpChangeUserData(){
        // Sends the trimmed form values plus backUrl1, chooseSex and UserCache.Code. The birthday
        // goes untrimmed, exactly as displayed.
        OkGo.<AMBasePlusDto<User>>post("https://park.example/api/v1/user/update_user_info")
                .params("token", UserCache.token(this))
                .params("head_pic", backUrl1)
                .params("user_name", etUsername.getText().toString().trim())
                .params("nickname", etNickname.getText().toString().trim())
                .params("gender", chooseSex)
                .params("phone", tvTel.getText().toString().trim())
                .params("code", UserCache.Code(this))
                .params("birth_time", tvBirthday.getText().toString())
                .execute(new NewsCallback<AMBasePlusDto<User>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<User>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<User>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        // The server message is toasted in both outcomes. On code 0, an
                        // updateUserData event is posted for other subscribers before this screen
                        // closes.
                        showToast(response.body().getMsg());
                        if (response.body().getCode() == 0) { // 0-成功
                            EventBus.getDefault().post(new MessageEvent("updateUserData"));
                            RxActivityTool.finish(PersonalInfoActivity.this);
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<User>> response) {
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
     * 非联动状态
     */
    private void initStateChoose1(final List<String> arraryList, final TextView textView) {
        // The outer two wheels get this empty list, so only the middle wheel holds choices.
        List<String> nullList = new ArrayList<String>();
        // 非联动状态
        chooseView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only the middle wheel has data, so options2 is the chosen row; e.g. row 1 shows
                // "女" and sets chooseSex to 2. chooseSex is set whatever list is passed in.
                String tx = arraryList.get(options2);
                textView.setText(tx);
                chooseSex = options2+1;
            }
        })
                .setCancelColor(Color.parseColor("#b99042"))
                .setSubmitColor(Color.parseColor("#b99042"))
                .build();
        // Hides the two empty wheels so a single column is visible.
        chooseView.findViewById(R.id.options1).setVisibility(View.GONE);
        chooseView.findViewById(R.id.options3).setVisibility(View.GONE);
        chooseView.setNPicker(nullList, arraryList, nullList);
        chooseView.show();
    }



    public void showDateDialog() {
        // Initial dialog date is today.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Date myDate = new Date();
        calendar.setTime(myDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // 创建了日期对话框，该对话框使用上面的数据设置默认值
        DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear 从 0 开始
                tvBirthday.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        },
                // 设置初始日期
                year, month,day);
        datePickerDialog.setMessage("请选择日期");
        datePickerDialog.show();
    }


    private void showTime(){
        // The selectable range runs from 1950-01-01 to the current time, so future dates cannot be
        // picked, and YMD mode hides the time wheels. The handler keeps the text before the first
        // space, e.g. "1990-05-01 00:00" becomes "1990-05-01", matching how initData formats
        // birth_time.
        TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                tvBirthday.setText(time.split(" ")[0]);
            }
        }, "1950-01-01 00:00", RxTimeTool.getCurrentDateTime("yyyy-MM-dd HH:mm:ss"));

        timeSelector.setMode(TimeSelector.MODE.YMD);
        timeSelector.show();
    }


}
