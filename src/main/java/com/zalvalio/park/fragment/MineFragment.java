/*
 * Shows the signed-in user's nickname, phone and avatar from UserCache, refreshes them from the
 * server, and sends taps on entry rows to their pages. initView binds the views and sets this
 * fragment as click listener on the user row and every id in ENTRY_IDS. initData, and each
 * "updateUserData" EventBus message, redraws from the cache and then requests user_detail. A
 * successful reply writes the cache and redraws again. A tap is matched by its index in ENTRY_IDS
 * to the class at the same index in ENTRY_ACTIVITIES.
 */
package com.zalvalio.park.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zalvalio.open.base.BaseFragment;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.park.R;
import com.zalvalio.park.activity.ApplyActivityActivity;
import com.zalvalio.park.activity.ApproveActivity;
import com.zalvalio.park.activity.AttractInvestmentActivity;
import com.zalvalio.park.activity.AttractInvestmentCategoryActivity;
import com.zalvalio.park.activity.BuyTicketsActivity;
import com.zalvalio.park.activity.GuaranteeActivity;
import com.zalvalio.park.activity.JoinActivity;
import com.zalvalio.park.activity.LoginActivity;
import com.zalvalio.park.activity.ManageAddressActivity;
import com.zalvalio.park.activity.MapsActivity;
import com.zalvalio.park.activity.MessageActivity;
import com.zalvalio.park.activity.MyActivitiesActivity;
import com.zalvalio.park.activity.MyFinancesActivity;
import com.zalvalio.park.activity.MyOrderActivity;
import com.zalvalio.park.activity.PayAccountActivity;
import com.zalvalio.park.activity.PersonalInfoActivity;
import com.zalvalio.park.activity.RentRecordActivity;
import com.zalvalio.park.activity.SearchActivity;
import com.zalvalio.park.activity.SignActivity;
import com.zalvalio.park.activity.StopParkActivity;
import com.zalvalio.park.activity.UserFeedbackActivity;
import com.zalvalio.park.activity.WaterPowerRechargeActivity;
import com.zalvalio.park.activity.ZhaoBusinessActivity;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.User;
import com.zalvalio.park.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的：用户信息和各功能入口
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 入口的控件id和打开的界面，前面的需要登录
     */
    private static final int[] ENTRY_IDS = {R.id.tv_personal_info, R.id.tv_my_order, R.id.tv_address,
            R.id.tv_message, R.id.tv_sign, R.id.tv_finances, R.id.tv_approve, R.id.tv_feedback,
            R.id.tv_stop_park, R.id.tv_rent_pay, R.id.tv_property_pay, R.id.tv_zhao_business, R.id.tv_guarantee, R.id.tv_apply_activity,
            R.id.tv_my_activity, R.id.tv_water_power, R.id.tv_rent, R.id.tv_join, R.id.tv_maps, R.id.tv_buy_tickets,
            R.id.tv_attract, R.id.tv_attract_category, R.id.tv_search};
    /**
     * Parallel to ENTRY_IDS: the class at index i opens for the id at index i, so both arrays must
     * keep the same length and order. tv_rent_pay and tv_property_pay both map to
     * PayAccountActivity and are told apart by the type extra in onClick. A new entry goes into
     * both arrays at the same index.
     */
    private static final Class[] ENTRY_ACTIVITIES = {PersonalInfoActivity.class, MyOrderActivity.class,
            ManageAddressActivity.class, MessageActivity.class, SignActivity.class, MyFinancesActivity.class,
            ApproveActivity.class, UserFeedbackActivity.class, StopParkActivity.class, PayAccountActivity.class, PayAccountActivity.class,
            ZhaoBusinessActivity.class, GuaranteeActivity.class, ApplyActivityActivity.class,
            MyActivitiesActivity.class, WaterPowerRechargeActivity.class, RentRecordActivity.class, JoinActivity.class,
            MapsActivity.class, BuyTicketsActivity.class, AttractInvestmentActivity.class,
            AttractInvestmentCategoryActivity.class, SearchActivity.class};
    /**
     * The entries at indices 0 to 14 need login, from tv_personal_info through tv_my_activity; the
     * rest open for everyone. This is an index bound, so inserting an entry before index 15 shifts
     * which entries are gated, and the count must change with it.
     */
    private static final int LOGIN_ENTRY_COUNT = 15;

    /**
     * Bound in initView and used by showUser, so initView must run before any showUser call.
     */
    private ImageView mIvAvatar;
    private TextView mTvNickname;
    private TextView mTvPhone;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mIvAvatar = view.findViewById(R.id.iv_avatar);
        mTvNickname = view.findViewById(R.id.tv_nickname);
        mTvPhone = view.findViewById(R.id.tv_phone);
        view.findViewById(R.id.ll_user).setOnClickListener(this);
        // Each id must exist in fragment_mine. Otherwise findViewById returns null and
        // setOnClickListener throws.
        for (int id : ENTRY_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void initEvent() {
        // Paired with unregister in onDestroy; between the two, onMessageEvent gets posts on the
        // main thread. EventBus throws if the same object registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        // Draws the cached data first so the screen fills at once, then asks the server for fresh
        // data, which redraws on success.
        showUser();
        getUserData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only "updateUserData" triggers a refresh; any other MessageEvent is ignored.
        if ("updateUserData".equals(event.message)) {
            showUser();
            getUserData();
        }
    }

    /**
     * 从服务器取最新的用户信息，存入缓存后显示
     */
    private void getUserData() {
        // Without a login there is no token to send, so no request is made and the logged-out view
        // stays.
        if (!UserCache.isUserLogin(mContext)) {
            return;
        }
        // The cached token is the only parameter. The reply body is an AMBasePlusDto wrapping a
        // User.
        OkGo.<AMBasePlusDto<User>>get("http://park.example/api/v1/user/user_detail")
                .params("token", UserCache.token(mContext))
                .execute(new NewsCallback<AMBasePlusDto<User>>() {
                    @Override
                    public void onSuccess(Response<AMBasePlusDto<User>> response) {
                        // Code 0 marks success. Login is checked again so that a user who logged
                        // out while the request was in flight is not written back to the cache.
                        // Other codes and failures change neither cache nor screen here.
                        if (response.body().getCode() == 0 && UserCache.isUserLogin(mContext)) {
                            User user = response.body().getData();
                            // 服务器不返回验证码，保留缓存里的（密码不存入缓存）
                            user.setPassword(UserCache.passWord(mContext));
                            // Both are copied before update replaces the cached user, so they
                            // carry over to the new User. Without this they keep whatever the
                            // reply held.
                            user.setCode(UserCache.Code(mContext));
                            UserCache.update(mContext, user);
                            // Redraws from the cache just written, so the screen and the cache
                            // agree.
                            showUser();
                        }
                    }
                });
    }

    /**
     * 显示登录的用户，未登录时提示登录
     */
    private void showUser() {
        if (UserCache.isUserLogin(mContext)) {
            User user = UserCache.user(mContext);
            // Falls back to the phone number when Utils.isEmpty reports the nickname empty. A user
            // without a nickname then sees the phone number in both text views.
            mTvNickname.setText(Utils.isEmpty(user.getNickname()) ? user.getPhone_num() : user.getNickname());
            mTvPhone.setText(user.getPhone_num());
            // head_pic goes through Utils.getSingleImageUrlByImageUrls before loading, and
            // ic_avatar_default is passed for both drawable arguments.
            RxGlideTool.loadImageViewLoding(mContext, Utils.getSingleImageUrlByImageUrls(user.getHead_pic()), mIvAvatar, R.drawable.ic_avatar_default, R.drawable.ic_avatar_default);
        } else {
            // The logged-out state resets all three views, so nothing from an earlier user stays
            // on screen after logout.
            mTvNickname.setText("登录/注册");
            mTvPhone.setText("");
            mIvAvatar.setImageResource(R.drawable.ic_avatar_default);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_user) {
            // The user row opens the profile when logged in and the login page otherwise, with no
            // extras.
            RxActivityTool.skipActivity(mContext, UserCache.isUserLogin(mContext) ? PersonalInfoActivity.class : LoginActivity.class);
            return;
        }
        // Linear search over the ids. Tapping tv_property_pay finds index 10, which is below 15,
        // so login is checked first; then PayAccountActivity opens with type 2. Tapping tv_search
        // finds index 22 and opens SearchActivity without a login check.
        for (int i = 0; i < ENTRY_IDS.length; i++) {
            if (ENTRY_IDS[i] == v.getId()) {
                // When Utils.isLogin returns false, the tap stops here and no page opens.
                if (i < LOGIN_ENTRY_COUNT && !Utils.isLogin(mContext)) {
                    return;
                }
                // Entries that need no extras get an empty Bundle.
                Bundle bundle = new Bundle();
                if (ENTRY_ACTIVITIES[i] == ManageAddressActivity.class) {
                    // 从我的进入只管理地址，不返回选择结果
                    bundle.putBoolean("isPersonalInfo", true);
                } else if (ENTRY_ACTIVITIES[i] == PayAccountActivity.class) {
                    // 物业缴费 2，租金缴纳 1
                    bundle.putInt("type", v.getId() == R.id.tv_property_pay ? 2 : 1);
                }
                RxActivityTool.skipActivity(mContext, ENTRY_ACTIVITIES[i], bundle);
                // The ids are distinct, so the first match ends the search.
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unregistering, later posts no longer reach this fragment once its views are gone.
        EventBus.getDefault().unregister(this);
    }
}
