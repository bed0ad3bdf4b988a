/*
 * Collects a delivery address (consignee, mobile and fixed phone, region, detail line and a
 * default flag) and posts it to the server either as a new address or as an update, depending on
 * the boolean "isAdd" intent extra. In edit mode, initView first fetches the stored address by the
 * "id" extra and fills the form and the three region codes. initData starts a worker thread that
 * parses the city.json asset into a province/city/area tree and then sends message 1 to the
 * handler. The handler flattens that tree into the three parallel lists the picker needs. A picker
 * selection sets both the displayed region text and provinceCode, cityCode and areaCode, which the
 * submit request sends.
 */
package com.zalvalio.park.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.AddressDetails;
import com.zalvalio.park.entify.Empty;
import com.zalvalio.park.widget.SelectAddress.City;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 新增/修改收货地址
 */
public class AddAddressActivity extends BaseActivity {

    private CheckBox cbSelectAddress;
    private EditText etUserName;
    private EditText etPhone;
    private EditText etTel;
    private EditText etAddress;
    private TextView tvProvence;
    private LinearLayout llSelectAddress;
    /**
     * Default-address flag sent as is_default: 2 when the checkbox is checked, 1 otherwise. It
     * starts at 1 and is overwritten from the server response in edit mode.
     */
    private int isDefult = 1;

    /**
     * Region codes sent with the save request. They are set either from the fetched address
     * details or from the picker selection, and stay null until one of those happens.
     */
    private String provinceCode;
    private String cityCode;
    private String areaCode;

    //地址选择器数据
    private ArrayList<City> options1Items = new ArrayList<>();
    /**
     * Second and third picker columns, indexed in parallel with options1Items:
     * options2Items.get(p) holds the city names of province p, and options3Items.get(p).get(c)
     * holds the area names of city c in province p.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Province tree parsed from city.json on the worker thread. It is filled before message 1 is
     * sent and is then reused as options1Items.
     */
    private ArrayList<City> mList = new ArrayList<>();

    /**
     * Created on the activity's thread, so handleMessage runs there; message 1 means the asset
     * parse has finished and the picker lists can be built.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    setData();
                    break;
            }
        }


    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        cbSelectAddress = (CheckBox) findViewById(R.id.cb_select);
        etUserName = (EditText) findViewById(R.id.et_username);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etTel = (EditText) findViewById(R.id.et_tel);
        llSelectAddress = (LinearLayout) findViewById(R.id.ll_select_address);
        etAddress = (EditText) findViewById(R.id.et_address);
        tvProvence = (TextView) findViewById(R.id.tv_provence);
        // The extra defaults to false, so a launch without it is treated as editing an existing
        // address.
        boolean isAdd = getIntent().getBooleanExtra("isAdd", false);
        if (isAdd) {
            ((TextView) findViewById(R.id.tv_title)).setText("新增收货地址");
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText("修改收货地址");
            // Edit mode loads the existing address so the form and the region codes are pre-filled
            // before the user changes anything.
            httpAddressDetails();
        }
    }

    @Override
    public void initEvent() {
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideSoftKeyBoard(AddAddressActivity.this);
                // The extra is read again at click time to choose between the add and update
                // requests.
                boolean isAdd = getIntent().getBooleanExtra("isAdd", false);
                // Checks run in order and stop at the first empty field, showing a toast for it.
                // The fixed phone (etTel) is optional and never checked. The region is validated
                // through its displayed text, which the shown code only sets together with the
                // region codes.
                if (TextUtils.isEmpty(etUserName.getText().toString().trim())) {
                    showToast("请输入收货人！");
                } else if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    showToast("请输入联系电话！");
                } else if (TextUtils.isEmpty(tvProvence.getText().toString().trim())) {
                    showToast("请选择区域！");
                } else if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
                    showToast("请输入详细地址！");
                } else if (isAdd) {
                    httpAddNewAddress();
                } else {
                    httpChangeNewAddress();
                }
            }
        });

        llSelectAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideSoftKeyBoard(AddAddressActivity.this);
                // The keyboard is hidden first so it does not cover the picker dialog.
                ShowPickerView();
            }
        });


        cbSelectAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Utils.hideSoftKeyBoard(AddAddressActivity.this);
                // Checked maps to 2 and unchecked to 1, the same values httpAddressDetails assigns
                // directly from is_default.
                if (b) {
                    isDefult = 2;
                } else {
                    isDefult = 1;
                }
            }
        });
    }

    @Override
    public void initData() {
        // The city data loads asynchronously, so the picker lists stay empty until the handler
        // processes message 1.
        initCitySelectData();
    }


    /**
     * 地址详情
     */
    private void httpAddressDetails() {
        // The id defaults to 0 when the extra is missing.
        int id = getIntent().getIntExtra("id", 0);
        OkGo.<AMBasePlusDto<AddressDetails>>get("https://park-api.example/v1/user/user_address_detail")
                .tag(mContext)
                .params("token", UserCache.token(this))
                .params("id",id)
                .execute(new NewsCallback<AMBasePlusDto<AddressDetails>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<AddressDetails>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<AddressDetails>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        // Code 0 means success; any other code shows the server message instead. A
                        // success with a null data payload leaves the form unchanged.
                        if (response.body().getCode() == 0) {
                            if (response.body().getData() != null){
                                provinceCode = response.body().getData().getProvince_id();
                                cityCode =  response.body().getData().getCity_id();
                                areaCode = response.body().getData().getArea_id();
                                isDefult = response.body().getData().getIs_default();
                                etUserName.setText(response.body().getData().getConsignee());
                                etPhone.setText(response.body().getData().getPhone_num());
                                etTel.setText(response.body().getData().getFixed_phone());
                                // The region text is the province, city and area names joined with
                                // no separator, the same format the picker writes.
                                tvProvence.setText(response.body().getData().getProvince_name() + response.body().getData().getCity_name()+response.body().getData().getArea_name());
                                etAddress.setText(response.body().getData().getDetail_address());
                                // Only the value 2 checks the box; any other value leaves it
                                // unchecked.
                                if (response.body().getData().getIs_default() == 2) {
                                    cbSelectAddress.setChecked(true);
                                } else {
                                    cbSelectAddress.setChecked(false);
                                }
                            }
                        } else {
                            showToast(response.body().getMsg());
                        }

                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<AddressDetails>> response) {
                        super.onError(response);
                        // Failures are only logged here. The loading indicator is dismissed in
                        // onFinish, which OkGo calls after both success and error.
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
     * 新增收货地址
     */
    private void httpAddNewAddress() {
        // Sends the trimmed form values, the three region codes and the isDefult flag; the token
        // identifies the user.
        OkGo.<AMBasePlusDto<Empty>>post("https://park-api.example/v1/user/add_user_address")
                .tag(mContext)
                .params("token", UserCache.token(this)).params("consignee", etUserName.getText().toString().trim())
                .params("phone_num", etPhone.getText().toString().trim()).params("fixed_phone", etTel.getText().toString().trim())
                .params("province_id", provinceCode).params("city_id", cityCode)
                .params("area_id", areaCode).params("detail_address", etAddress.getText().toString().trim())
                .params("is_default", isDefult)
                .execute(new NewsCallback<AMBasePlusDto<Empty>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Empty>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        // The server message is shown whatever the code, and only code 0 closes
                        // the screen.
                        showToast(response.body().getMsg());
                        if (response.body().getCode() == 0 ) {
                            RxActivityTool.finish(AddAddressActivity.this);
                        }

                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<Empty>> response) {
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
     * 修改收货地址
     */
    private void httpChangeNewAddress() {
        // The update request uses the same id as the details request and differs from the add
        // request only in this id and its endpoint.
        int id = getIntent().getIntExtra("id", 0);
        OkGo.<AMBasePlusDto<Empty>>post("https://park-api.example/v1/user/update_user_address")
                .tag(mContext)
                .params("token", UserCache.token(this))
                .params("id",id).params("consignee", etUserName.getText().toString().trim())
                .params("phone_num", etPhone.getText().toString().trim()).params("fixed_phone", etTel.getText().toString().trim())
                .params("province_id", provinceCode).params("city_id", cityCode)
                .params("area_id", areaCode).params("detail_address", etAddress.getText().toString().trim())
                .params("is_default", isDefult)
                .execute(new NewsCallback<AMBasePlusDto<Empty>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Empty>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        showToast(response.body().getMsg());
                        if (response.body().getCode() == 0 ){
                            RxActivityTool.finish(AddAddressActivity.this);
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<Empty>> response) {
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
     * 地址选择器
     */
    private void ShowPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getCityName()
                        + options2Items.get(options1).get(option2)
                        + options3Items.get(options1).get(option2).get(options3);

                tvProvence.setText(tx);
                provinceCode = options1Items.get(options1).getCityCode();
                // The codes are read from the City tree rather than the string lists. The indices
                // line up because initJsonData built the lists in the same order as the tree.
                cityCode =  options1Items.get(options1).getCitys().get(option2).getCityCode();
                List<City> areas = options1Items.get(options1).getCitys().get(option2).getAreas();
                // A city without areas has a single "" entry in options3Items, so options3 is 0
                // and the area code is set to an empty string.
                areaCode = areas == null || areas.isEmpty() ? "" : areas.get(options3).getCityCode();// 无地区时没有区码


            }
        })
                .setTitleText("选择城市")
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setCancelColor(Color.parseColor("#b99042")) // 取消按钮文字颜色
                .setSubmitColor(Color.parseColor("#b99042")) // 确认按钮文字颜色
                .setContentTextSize(20)
                .build();

        // The three lists are passed as linked columns, so changing the first column switches the
        // second and third to that province's entries.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        Log.d("test", "" + options1Items.size() + "   " + options2Items.size() + "   " + options3Items.size());
        pvOptions.show();
    }


    private void initJsonData() {//解析数据

        // options1Items becomes the same list object as mList, so the first column shows the City
        // entries themselves.
        options1Items = mList;

        // Each pass appends one entry to options2Items and one to options3Items, which keeps both
        // lists aligned with the province index.
        for (int i = 0; i < mList.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）


            for (int c = 0; c < mList.get(i).getCitys().size(); c++) {//遍历该省份的所有城市
                String CityName = mList.get(i).getCitys().get(c).getCityName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，添加空字符串，保持三级选项长度一致
                if (mList.get(i).getCitys().get(c).getAreas() == null
                        || mList.get(i).getCitys().get(c).getAreas().size() == 0) {
                    City_AreaList.add("");
                } else {

                    for (int d = 0; d < mList.get(i).getCitys().get(c).getAreas().size(); d++) {//该城市对应地区所有数据
                        String AreaName = mList.get(i).getCitys().get(c).getAreas().get(d).getCityName();

                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

    }

    private void initCitySelectData() {
        // Parsing runs off the main thread. mList is filled here and read only after the handler
        // receives message 1, which is sent after the loop ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //读取 assets 中的城市数据
                String strCity = getJson("city.json", AddAddressActivity.this);
                JsonParser parseCity = new JsonParser();  //创建json解析器
                // The asset must hold a top-level JSON array; Gson maps each element to a City,
                // including any nested cities and areas.
                JsonArray jsonArrayCity = parseCity.parse(strCity).getAsJsonArray();
                Gson gsonCity = new Gson();
                for (JsonElement cityJson : jsonArrayCity) {
                    City city = gsonCity.fromJson(cityJson, City.class);
                    //循环添加进数组
                    mList.add(city);
                }
                mHandler.sendEmptyMessage(1);
            }
        }).start();

    }

    private void setData() {
        // Runs on the handler's thread after the parse, so the picker lists are built there and
        // not on the worker thread.
        initJsonData();
    }


    private String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //通过类加载器获取 assets 中的文件流
            InputStream inputStream = context.getClass().getClassLoader().getResourceAsStream("assets/"+fileName);
            //逐行读取文件
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    inputStream));
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are appended without newlines. This does not change the JSON, because
                // newlines are only whitespace between tokens.
                stringBuilder.append(line);
            }
            bf.close();
            inputStream.close();
        } catch (IOException e) {
            // On a read failure the stack trace is printed and the text read so far is returned.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

}
