/*
 * Robolectric tests that drive the account screens through their views, then check both what the
 * screens show and what the server's store holds. Most tests start on the main activity's sixth
 * tab and follow each screen it opens, in order, through next. SMS codes are read back from the
 * store's smsCodes object. Checks that need a server reply are awaited with waitFor, while local
 * input checks are asserted straight after the click.
 */
package com.zalvalio.park;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalvalio.park.activity.ApproveActivity;
import com.zalvalio.park.activity.ForgetPasswordActivity;
import com.zalvalio.park.activity.LoginActivity;
import com.zalvalio.park.activity.LogoutDialogActivity;
import com.zalvalio.park.activity.ModifyTelActivity;
import com.zalvalio.park.activity.ModifyTelVertifyActivity;
import com.zalvalio.park.activity.OauthRegisterActivity;
import com.zalvalio.park.activity.PersonalInfoActivity;
import com.zalvalio.park.activity.RegisterActivity;
import com.zalvalio.park.activity.UpdatePasswordActivity;
import com.zalvalio.park.activity.UserFeedbackActivity;
import com.zalvalio.park.common.UserCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs: log in, register, reset the password, third-party log in, change the password
 * and the phone, the profile, real-name approval, feedback and logout.
 */
public class AccountTest extends ParkTestBase {

    /**
     * Selects the sixth tab (index 5) and settles, so its page is in place before callers read or
     * click it.
     */
    private static MainActivity mineTab() {
        MainActivity main = startMain();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(5).select();
        settle();
        return main;
    }

    private static JsonObject user(String phone) {
        // Returns the user record whose phone_num matches; the tests rely on null when no such
        // user exists, as in the failed registration check.
        return server.store().findBy("users", "phone_num", phone);
    }

    private static String smsCode(String phone) {
        // Blocks until a code for the phone appears in the store, so the screen must already have
        // asked for one; the value is returned as text.
        waitFor(() -> server.store().object("smsCodes").has(phone));
        return server.store().object("smsCodes").get(phone).getAsString();
    }

    @Test
    public void logInFromTheMinePage() {
        MainActivity main = mineTab();
        assertEquals("登录/注册", text(main, R.id.tv_nickname));
        click(main, R.id.ll_user);
        LoginActivity login = next(LoginActivity.class);

        // Empty name, then empty password: each is rejected with its own toast before any request,
        // so the toasts are asserted at once.
        click(login, R.id.btn_login);
        assertEquals("用户名不能为空！", lastToast());
        type(login, R.id.et_user_name, "13800138000");
        click(login, R.id.btn_login);
        assertEquals("密码不能为空！", lastToast());

        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_login);
        // A wrong password is refused by the server, hence the wait, and leaves no login behind.
        waitFor(() -> "手机号或密码错误".equals(lastToast()));
        assertFalse(UserCache.isUserLogin(login));

        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertEquals(user("13800138000").get("token").getAsString(), UserCache.token(login));
        // The cached userInfo string must not contain the word password anywhere.
        assertFalse(login.getSharedPreferences("userCacheData", 0).getString("userInfo", "").contains("password"));
        assertEquals("1", login.getSharedPreferences("jpush", 0).getString("alias", null));
        // The mine page picks up the logged-in nickname and phone without being restarted.
        waitFor(() -> "张三".equals(text(main, R.id.tv_nickname)));
        assertEquals("13800138000", text(main, R.id.tv_phone));
    }

    @Test
    public void registerWithTheSmsCode() {
        click(mineTab(), R.id.ll_user);
        click(next(LoginActivity.class), R.id.tv_go_to_register);
        RegisterActivity register = next(RegisterActivity.class);

        // A seven-digit number is rejected locally, so the toast is asserted without waiting.
        type(register, R.id.et_user_name, "1370013");
        click(register, R.id.tv_get_verification);
        assertEquals("请输入正确的手机号!", lastToast());

        type(register, R.id.et_user_name, "13700137000");
        click(register, R.id.tv_get_verification);
        String code = smsCode("13700137000");
        // The code button switches to a countdown whose text holds 秒.
        waitFor(() -> text(register, R.id.tv_get_verification).contains("秒"));
        type(register, R.id.et_password, "pass77");
        ((CheckBox) register.findViewById(R.id.cb_xieyi)).setChecked(true);

        // Picks a code that cannot match: if the real code is 000000 it types 111111, otherwise
        // 000000.
        type(register, R.id.et_write_verification, "000000".equals(code) ? "111111" : "000000");
        click(register, R.id.btn_login);
        waitFor(() -> "验证码不正确".equals(lastToast()));
        // The rejected attempt must not create the user.
        assertNull(user("13700137000"));

        type(register, R.id.et_write_verification, code);
        click(register, R.id.btn_login);
        waitFor(register::isFinishing);
        assertEquals("pass77", user("13700137000").get("password").getAsString());
        // Registering lands on MainActivity, already logged in with the new user's token.
        MainActivity main = next(MainActivity.class);
        assertEquals(user("13700137000").get("token").getAsString(), UserCache.token(main));
    }

    @Test
    public void resetThePasswordWithTheSmsCode() {
        click(mineTab(), R.id.ll_user);
        click(next(LoginActivity.class), R.id.tv_forget_password);
        ForgetPasswordActivity forget = next(ForgetPasswordActivity.class);

        type(forget, R.id.et_user_name, "13500135000");
        click(forget, R.id.tv_get_verification);
        // An unregistered number is rejected by the server when the code is requested.
        waitFor(() -> "该手机号未注册".equals(lastToast()));

        type(forget, R.id.et_user_name, "13800138000");
        click(forget, R.id.tv_get_verification);
        String code = smsCode("13800138000");
        type(forget, R.id.et_write_verification, "000000".equals(code) ? "111111" : "000000");
        settle();
        type(forget, R.id.et_password, "newpass");
        click(forget, R.id.btn_login);
        waitFor(() -> "验证码不正确".equals(lastToast()));
        // The wrong code leaves the stored password at its old value.
        assertEquals("123456", user("13800138000").get("password").getAsString());
        type(forget, R.id.et_write_verification, code);
        click(forget, R.id.btn_login);
        waitFor(forget::isFinishing);
        assertEquals("密码重置成功", lastToast());
        LoginActivity login = next(LoginActivity.class);

        // After the reset, the old password is refused and the new one logs in.
        type(login, R.id.et_user_name, "13800138000");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        waitFor(() -> "手机号或密码错误".equals(lastToast()));
        type(login, R.id.et_password, "newpass");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertTrue(UserCache.isUserLogin(login));
    }

    @Test
    public void thirdPartyLogInBindsAPhoneOrLogsStraightIn() {
        click(mineTab(), R.id.ll_user);
        LoginActivity login = next(LoginActivity.class);

        // 微信未绑定：去绑定手机号，绑定后登录
        click(login, R.id.iv_wechat);
        OauthRegisterActivity bind = next(OauthRegisterActivity.class);
        // 已注册的手机号须输入它的密码
        type(bind, R.id.et_user_name, "13800138000");
        type(bind, R.id.et_password, "wrong1");
        click(bind, R.id.btn_login);
        waitFor(() -> "该手机号已注册，密码不正确".equals(lastToast()));
        assertFalse(UserCache.isUserLogin(bind));
        // 新手机号用输入的密码注册，之后可用手机号和这个密码登录
        type(bind, R.id.et_user_name, "13600136000");
        type(bind, R.id.et_password, "pw1360");
        click(bind, R.id.btn_login);
        waitFor(() -> UserCache.isUserLogin(bind));
        // A phone created through binding gets the nickname weixin用户.
        assertEquals("weixin用户", user("13600136000").get("nickname").getAsString());
        // Clearing the cache logs out, so the same login screen can be reused for the password
        // login.
        UserCache.clear(login);
        type(login, R.id.et_user_name, "13600136000");
        type(login, R.id.et_password, "pw1360");
        click(login, R.id.btn_login);
        waitFor(() -> UserCache.isUserLogin(login));

        // QQ 已绑定 13900139000：直接登录
        UserCache.clear(login);
        // No bind screen is expected here; the check is that the token matches the bound user's.
        click(login, R.id.iv_qq);
        waitFor(() -> UserCache.isUserLogin(login));
        assertEquals(user("13900139000").get("token").getAsString(), UserCache.token(login));
    }

    @Test
    public void changeThePasswordAndThePhone() {
        loginAs("13800138000");
        click(mineTab(), R.id.tv_personal_info);
        PersonalInfoActivity info = next(PersonalInfoActivity.class);
        // Waits until the profile has loaded the phone from the server.
        waitFor(() -> "13800138000".equals(text(info, R.id.tv_tel)));

        click(info, R.id.ll_password);
        UpdatePasswordActivity password = next(UpdatePasswordActivity.class);
        type(password, R.id.et_password, "bad");
        type(password, R.id.et_new_password, "abc999");
        type(password, R.id.et_new_password_again, "abc999");
        click(password, R.id.btn_submit);
        // The server refuses the wrong old password; after 123456 is entered, the stored password
        // becomes abc999.
        waitFor(() -> "原密码不正确".equals(lastToast()));
        type(password, R.id.et_password, "123456");
        click(password, R.id.btn_submit);
        waitFor(() -> "abc999".equals(user("13800138000").get("password").getAsString()));
        // A password change sends the user to the login screen.
        next(LoginActivity.class);

        // 输错的验证码：回到个人资料保存时服务器拒绝
        ModifyTelVertifyActivity verify = verifyTel(info);
        // The code for the new number exists once the phone screen's right button has been clicked
        // in verifyTel.
        String code = smsCode("13300133000");
        type(verify, R.id.et_phone, "000000".equals(code) ? "111111" : "000000");
        settle();
        click(verify, R.id.btn_submit);
        // The verify screen finishes at once without waiting for the server; the code is only
        // checked when the profile is saved.
        assertTrue(verify.isFinishing());
        // Runs the profile's onStart as a return to it would, so it can pick up the new phone.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnStart(info);
        info.findViewById(R.id.ll_right).performClick();
        waitFor(() -> "验证码不正确".equals(lastToast()));
        // No user holds the new number, so the phone was not changed.
        assertNull(user("13300133000"));

        // Removes the old code so that smsCode waits for the fresh one sent by the next verifyTel.
        server.store().object("smsCodes").remove("13300133000");
        verify = verifyTel(info);
        type(verify, R.id.et_phone, smsCode("13300133000"));
        settle();
        click(verify, R.id.btn_submit);
        assertTrue(verify.isFinishing());

        // 回到个人资料，保存后新手机号存入服务器
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnStart(info);
        // The profile shows the new number before saving.
        assertEquals("13300133000", text(info, R.id.tv_tel));
        info.findViewById(R.id.ll_right).performClick();
        waitFor(info::isFinishing);
        // Saving moves the user record to the new phone.
        assertNotNull(user("13300133000"));
        assertEquals("修改成功", lastToast());
    }

    /** From the profile, the new phone 13300133000 and its code screen. */
    private static ModifyTelVertifyActivity verifyTel(PersonalInfoActivity info) {
        click(info, R.id.ll_tel);
        ModifyTelActivity tel = next(ModifyTelActivity.class);
        type(tel, R.id.et_tel, "13300133000");
        // The right-hand button moves on to the verification screen with the number entered.
        tel.findViewById(R.id.ll_right).performClick();
        return next(ModifyTelVertifyActivity.class);
    }

    @Test
    public void editTheProfile() {
        loginAs("13800138000");
        MainActivity main = mineTab();
        click(main, R.id.tv_personal_info);
        PersonalInfoActivity info = next(PersonalInfoActivity.class);
        waitFor(() -> "张三".equals(text(info, R.id.et_nickname)));
        assertEquals("500", text(info, R.id.tv_integral));

        type(info, R.id.et_nickname, "三哥");
        click(info, R.id.ll_sex);
        AlertDialog sexPicker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepts the picker's preselected choice, which the stored gender of 1 below confirms.
        sexPicker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        // 头像：从相册选一张图片，上传后保存其路径
        click(info, R.id.iv_head_image);
        android.support.v7.app.AlertDialog choice = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = choice.getListView();
        // Item 1 of the avatar choice list must start an ACTION_PICK request.
        shadowOf(items).performItemClick(1);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        java.io.File picture = new java.io.File(info.getCacheDir(), "head.png");
        writePicture(picture);
        // Feeds the pick back as a successful result with the file's URI, which starts the upload
        // awaited next.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        waitFor(() -> server.store().list("uploads").size() == 1);
        settle();

        info.findViewById(R.id.ll_right).performClick();
        waitFor(info::isFinishing);
        JsonObject stored = user("13800138000");
        assertEquals("三哥", stored.get("nickname").getAsString());
        assertEquals(1, stored.get("gender").getAsInt());
        // The head picture is saved as the server path of the upload.
        assertTrue(stored.get("head_pic").getAsString().startsWith("/upload/files/"));
        waitFor(() -> "三哥".equals(text(main, R.id.tv_nickname)));
        // 我的页面的头像是从服务器取回的那张图片
        ImageView avatar = main.findViewById(R.id.iv_avatar);
        // Red at (0, 0) ties the shown bitmap to the one writePicture made.
        waitFor(() -> ((android.graphics.drawable.BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(0, 0) == android.graphics.Color.RED);

        // A fresh profile screen must load the new nickname from the server, not from the old
        // screen.
        PersonalInfoActivity again = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        waitFor(() -> "三哥".equals(text(again, R.id.et_nickname)));
    }

    private static void writePicture(java.io.File file) {
        // An 8×8 bitmap filled red, saved as PNG; an IO failure becomes an AssertionError and
        // fails the test.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.RED);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void approvalAndFeedbackAreStored() {
        loginAs("13800138000");
        MainActivity main = mineTab();
        click(main, R.id.tv_approve);
        ApproveActivity approve = next(ApproveActivity.class);
        type(approve, R.id.et_username, "张三");
        click(approve, R.id.btn_submit);
        // An empty ID number is caught locally, so the toast is checked at once.
        assertEquals("请输入身份证号！", lastToast());
        type(approve, R.id.et_identity, "330106199005010011");
        type(approve, R.id.et_tel, "13800138000");
        click(approve, R.id.tv_send_code);
        String code = smsCode("13800138000");
        type(approve, R.id.et_code, "000000".equals(code) ? "111111" : "000000");
        settle();
        click(approve, R.id.btn_submit);
        waitFor(() -> "验证码不正确".equals(lastToast()));
        // The wrong code stores no approval.
        assertEquals(0, server.store().list("approvals").size());
        type(approve, R.id.et_code, code);
        click(approve, R.id.btn_submit);
        waitFor(() -> server.store().list("approvals").size() == 1);
        // The stored approval keeps the ID number as typed.
        assertEquals("330106199005010011",
                server.store().list("approvals").get(0).getAsJsonObject().get("identity_num").getAsString());

        click(main, R.id.tv_feedback);
        UserFeedbackActivity feedback = next(UserFeedbackActivity.class);
        click(feedback, R.id.btn_submit);
        // Empty advice is refused locally, before any request.
        assertEquals("请输入您的建议！", lastToast());
        type(feedback, R.id.et_advice, "停车场需要更多充电桩");
        click(feedback, R.id.btn_submit);
        waitFor(feedback::isFinishing);
        assertEquals("停车场需要更多充电桩",
                server.store().list("feedbacks").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void anInvalidTokenAsksToLogInAgainOnce() {
        loginAs("13800138000");
        MainActivity main = mineTab();
        // 在别处登录后，这里的 token 失效
        user("13800138000").addProperty("token", "replaced-by-another-log-in");
        click(main, R.id.tv_feedback);
        UserFeedbackActivity feedback = next(UserFeedbackActivity.class);
        type(feedback, R.id.et_advice, "你好");
        click(feedback, R.id.btn_submit);
        // The launch is looked for among the application's started activities.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, so the null check after the
        // second submit sees only new launches.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LogoutDialogActivity.class.getName(), intent.getComponent().getClassName());
        // The dialog activity is built from the captured intent, as nothing else starts it in the
        // test.
        ActivityController<LogoutDialogActivity> logout = Robolectric.buildActivity(LogoutDialogActivity.class, intent).setup();
        // a second answer while the dialog shows opens no other
        click(feedback, R.id.btn_submit);
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The invalid token has already cleared the local login.
        assertFalse(UserCache.isUserLogin(main));
        logout.get().findViewById(R.id.tv_login).performClick();
        next(LoginActivity.class);
        // Destroying the dialog after its login choice returns the mine page to the logged-out
        // label.
        logout.destroy();
        assertEquals("登录/注册", text(main, R.id.tv_nickname));
    }
}
