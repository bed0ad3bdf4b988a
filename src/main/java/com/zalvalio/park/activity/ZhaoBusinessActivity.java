/*
 * Collects a merchant application form, checks it and posts it with the user's token. Most fields
 * are typed in. The chain-store field is picked from a yes/no bottom dialog, and the intended-area
 * field from a dialog over an area tree. That tree is fetched in three levels: one request for
 * areas, one per area for its floors, then one per floor for its rooms, each filling its parent
 * object in mAreas. The counters areaSize, floorSize and countNum, shared by these callbacks,
 * decide when every answer is in and the area dialog can open; its confirm handler writes the
 * checked room names back into the field.
 */
package com.zalvalio.park.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.park.R;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.AreaDto;
import com.zalvalio.park.entify.Empty;
import com.zalvalio.park.widget.BottomListDialog;
import com.zalvalio.park.widget.SelectAreaDialog;

import java.util.ArrayList;
import java.util.List;

public class ZhaoBusinessActivity extends BaseActivity {

    private EditText et_company, et_apply_name, et_phone, et_range, et_special, et_area, et_remark;
    private TextView tv_like_district, tv_has_merchent;
    private Button btn_submit;
    private LinearLayout ll_like_district, ll_has_merchent;
    /**
     * Area tree filled in place by the floor and room callbacks, then handed to the area dialog
     * and read again by its confirm handler.
     */
    private List<AreaDto> mAreas;
    /**
     * Areas still waiting for a successful floor answer; set to the area count and lowered by one
     * per successful floor response.
     */
    private int areaSize = 0;
    /**
     * Floors found so far across all answered areas, which is also the number of room answers to
     * wait for.
     */
    private int floorSize = 0;
    /**
     * Room answers received since the intended-area field was last tapped.
     */
    private int countNum = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhao_business;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        et_company = view.findViewById(R.id.et_apply_company);
        et_apply_name = view.findViewById(R.id.et_apply_person);
        et_phone = view.findViewById(R.id.et_contact);
        et_range = view.findViewById(R.id.et_manage_area);
        et_special = view.findViewById(R.id.et_manage_feature);
        et_area = view.findViewById(R.id.et_area);
        tv_like_district = view.findViewById(R.id.tv_like_area);
        ll_like_district = view.findViewById(R.id.ll_like_area);
        tv_has_merchent = view.findViewById(R.id.tv_chain_store);
        ll_has_merchent = view.findViewById(R.id.ll_chain_store);
        et_remark = view.findViewById(R.id.et_other_explain);

        btn_submit = view.findViewById(R.id.btn_submit);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless every checked field passes; validateParams has already
                // shown a toast for the first one that fails.
                if (validateParams()) {
                    onSubmit();
                }
            }
        });

        ll_like_district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the room count before fetching again, so answers from an earlier tap
                // don't add up; areaSize and floorSize are reset when the area list arrives.
                countNum = 0;
                getLikeData();
            }
        });

        ll_has_merchent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] strs = {"是", "否"};
                // Type 1 makes the dialog fill the chain-store field: position 0 gives the first
                // option, any other position the second.
                showBottomDialog(strs, 1);
            }
        });
    }

    /**
     * Checks the fields in form order and stops at the first failure, toasting its prompt and
     * returning false; it returns true only when all pass.
     */
    private boolean validateParams() {
        if (TextUtils.isEmpty(et_company.getText().toString())) {
            showToast("请输入申请单位");
        } else if (TextUtils.isEmpty(et_apply_name.getText().toString())) {
            showToast("请输入申请人");
        } else if (TextUtils.isEmpty(et_phone.getText().toString())|| et_phone.getText().toString().length() != 11) {
            showToast("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(et_range.getText().toString())) {
            showToast("请输入经营范围");
        } else if (TextUtils.isEmpty(et_special.getText().toString())) {
            showToast("请输入经营特色");
        } else if (TextUtils.isEmpty(et_area.getText().toString())) {
            showToast("请输入需求面积");
        } else if ("请选择意向区域".equals(tv_like_district.getText().toString())) {
            showToast("请选择意向区域");
        } else if (TextUtils.isEmpty(et_remark.getText().toString())) {
            showToast("请输入说明");
        } else {
            return true;
        }


        return false;
    }

    private void onSubmit() {
        // Sends the text as displayed: mch_areaID carries the joined room names and mch_isLiansuo
        // the chosen yes/no text.
        OkGo.<AMBasePlusDto<Empty>>post("http://park-api.example/qjgy/v1/mechant/mechantZhaoShangSubmit")
                .params("token", UserCache.token(this))
                .params("mch_name", et_company.getText().toString())
                .params("mch_manager", et_apply_name.getText().toString())
                .params("mch_manager_phone", et_phone.getText().toString())
                .params("mch_fanwei", et_range.getText().toString())
                .params("mch_tese", et_special.getText().toString())
                .params("mch_mianji", et_area.getText().toString())
                .params("mch_isLiansuo", tv_has_merchent.getText().toString())
                .params("mch_areaID", tv_like_district.getText().toString())
                .params("mch_content", et_remark.getText().toString())
                .execute(new NewsCallback<AMBasePlusDto<Empty>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Empty>> response) {
                        // Code 0 means accepted and closes the form; any other code leaves it open
                        // with the server's message.
                        if (response.body().getCode() == 0) {
                            showToast("提交成功");
                            finish();
                        } else {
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
                        dismissLoading();
                    }
                });
    }

    /**
     * First level of the area tree: fetches the list of areas and starts one floor request per
     * area.
     */
    private void getLikeData() {
        OkGo.<AMBasePlusDto<List<AreaDto>>>post("http://park-api.example/qjgy/v1/mechant/getArea")
                .execute(new NewsCallback<AMBasePlusDto<List<AreaDto>>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<List<AreaDto>>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<List<AreaDto>>> response) {
                        if (response.body().getCode() == 0) {
                            mAreas = response.body().getData();
                            // Starting totals for a new round: every area is pending and no floors
                            // are counted yet.
                            areaSize = mAreas.size();
                            floorSize = 0;
                            for (AreaDto areaDto : mAreas) {
                                getFloor(areaDto);
                            }
                        } else {
                            showToast(response.body().getMsg());
                        }

                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<List<AreaDto>>> response) {
                        super.onError(response);
                        showToast("网络出错");
                    }

                    @Override
                    public void onFinish() {
                        // The loading indicator is left showing here; the floor requests, which
                        // call showLoading again, dismiss it in their onFinish.
                        super.onFinish();

                    }
                });
    }

    /**
     * Second level: fetches the floors of one area by its dName and attaches them to that area.
     */
    private void getFloor(AreaDto areaDto) {


        OkGo.<AMBasePlusDto<List<AreaDto.FloorRow>>>post("http://park-api.example/qjgy/v1/mechant/getFloor")
                .params("dName", areaDto.getdName())
                .execute(new NewsCallback<AMBasePlusDto<List<AreaDto.FloorRow>>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<List<AreaDto.FloorRow>>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<List<AreaDto.FloorRow>>> response) {
                        // With a non-zero code this area is never counted down, so areaSize stays
                        // above 0 and the area dialog does not open in this round.
                        if (response.body().getCode() == 0) {
                            List<AreaDto.FloorRow> list = response.body().getData();
                            areaDto.setList(list);
                            // Areas differ in floors: floorSize adds up every area's floors, and
                            // areaSize counts the areas whose floors have yet to answer
                            floorSize += list.size();
                            areaSize--;
                            // Each floor starts its own room request, so floorSize room answers
                            // are expected once every area has answered.
                            for (AreaDto.FloorRow floorRow : list) {
                                getRoom(floorRow);
                            }
                        } else {
                            showToast(response.body().getMsg());
                        }

                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<List<AreaDto.FloorRow>>> response) {
                        super.onError(response);
                        showToast("网络出错");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Dismissed after each floor answer, so the indicator can go away before
                        // the room requests finish.
                        dismissLoading();
                    }
                });
    }

    /**
     * Third level: fetches the rooms of one floor by its Xname and attaches them to that floor.
     */
    private void getRoom(AreaDto.FloorRow floorRow) {
        OkGo.<AMBasePlusDto<List<AreaDto.FloorRow.RoomRow>>>post("http://park-api.example/qjgy/v1/mechant/getRoom")
                .params("Xname", floorRow.getXname())
                .execute(new NewsCallback<AMBasePlusDto<List<AreaDto.FloorRow.RoomRow>>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<List<AreaDto.FloorRow.RoomRow>>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<List<AreaDto.FloorRow.RoomRow>>> response) {
                        // Counted on every successful HTTP answer, even one with a non-zero code,
                        // so a failed room list still lets the round complete.
                        countNum++;
                        if (response.body().getCode() == 0) {
                            List<AreaDto.FloorRow.RoomRow> roomRows = response.body().getData();
                            floorRow.setList(roomRows);
                        } else {

                            showToast(response.body().getMsg());
                        }
                        // Show the dialog once every room request has answered
                        if (areaSize == 0 && countNum == floorSize) {
                            dismissLoading();
                            SelectAreaDialog dialog = new SelectAreaDialog(mContext);
                            dialog.setData(mAreas);
                            dialog.show();
                            dialog.setListener(new SelectAreaDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // Walks the whole tree on each confirm and collects every room
                                    // marked as checked.
                                    List<AreaDto.FloorRow.RoomRow> checkedRooms = new ArrayList<AreaDto.FloorRow.RoomRow>();
                                    for (AreaDto areaDto : mAreas) {
                                        // Every area has its floor list by now, since areaSize
                                        // only reached 0 after each area's floor request
                                        // succeeded.
                                        for (AreaDto.FloorRow floor : areaDto.getList()) {
                                            if (floor != null) {
                                                for (AreaDto.FloorRow.RoomRow room : floor.getList()) {
                                                    if (room.isCheck()) {
                                                        checkedRooms.add(room);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Joins the names with 、 and no leading separator, so rooms A1
                                    // and B2 give A1、B2.
                                    StringBuilder sb = new StringBuilder();
                                    for (int i = 0; i < checkedRooms.size(); i++) {
                                        if (i == 0) {
                                            sb.append(checkedRooms.get(i).getRname());
                                        } else {
                                            sb.append("、" + checkedRooms.get(i).getRname());
                                        }
                                    }
                                    // No checked room restores the placeholder, which
                                    // validateParams then rejects.
                                    if (!TextUtils.isEmpty(sb.toString())) {
                                        tv_like_district.setText(sb.toString());
                                    } else {
                                        tv_like_district.setText("请选择意向区域");
                                    }

                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<List<AreaDto.FloorRow.RoomRow>>> response) {
                        super.onError(response);
                        showToast("网络出错");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
    }


    /**
     * Opens a full-width list dialog at the bottom of the screen; type chooses which field the
     * picked entry fills.
     */
    public void showBottomDialog(String[] data, int type) {
        BottomListDialog dialog = new BottomListDialog(this, R.style.BaseDialog, data);
        dialog.setCanceledOnTouchOutside(true); // 外部点击取消
        // 设置宽度为屏宽, 靠近屏幕底部。
        final Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT); // 宽度持平
        window.setGravity(Gravity.BOTTOM); // 紧贴底部
        window.setWindowAnimations(R.style.AnimBottom); // 添加动画
        dialog.setListener(new BottomListDialog.OnAddListener() {
            @Override
            public void onAdd(int position) {
                dialog.dismiss();
                if (type == 1) {
                    if (position == 0) {
                        tv_has_merchent.setText("是");
                    } else {
                        tv_has_merchent.setText("否");
                    }
                } else if (type == 2) {
                    // Type 2 copies the picked entry's text straight into the area field.
                    tv_like_district.setText(data[position]);
                }
            }
        });
        dialog.show();
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值

        p.width = d.getWidth(); //宽度设置为屏幕宽度
        dialog.getWindow().setAttributes(p);     //设置生效
    }
}
