package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the payment provider (its SDK can't be had here): it always
 * answers unpaid. Only when the private field {@code paid} is true (set by tests through
 * reflection; nothing else sets it) does it tell the park server the order is paid, as the
 * provider's notification would, and then answer paid. Answers come on the main thread.
 */
public class BillingClient {

    /** 支付通知的地址（经 OkGo 的客户端发出，park.server 的改向同样适用） */
    private static final String NOTIFY_URL = "http://pay.example/pay/v1/pay/notify";
    private static final String UNPAID = "支付未完成";

    private static boolean paid;

    private BillingClient() {
    }

    /** 支付结果 */
    public interface PayListener {
        void onPaid();

        void onUnpaid(String msg);
    }

    /** 发起支付：payWay 是支付方式，orderNo 订单号，money 金额 */
    public static void pay(Activity activity, String payWay, String orderNo, String money,
                           final PayListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (!paid) {
            answer(main, listener, UNPAID);
            return;
        }
        Request request = new Request.Builder()
                .url(NOTIFY_URL)
                .post(new FormBody.Builder()
                        .add("order_no", orderNo == null ? "" : orderNo)
                        .add("pay_way", payWay == null ? "" : payWay)
                        .add("money", money == null ? "" : money)
                        .build())
                .build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(main, listener, UNPAID);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String msg = UNPAID;
                try {
                    JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    if (body.get("code").getAsInt() == 0) {
                        answer(main, listener, null);
                        return;
                    }
                    if (body.has("msg") && !body.get("msg").isJsonNull()) {
                        msg = body.get("msg").getAsString();
                    }
                } catch (Exception ignored) {
                    // 回答读不了时按未支付处理
                } finally {
                    response.close();
                }
                answer(main, listener, msg);
            }
        });
    }

    /** 在主线程回答：msg 为 null 时已支付 */
    private static void answer(Handler main, final PayListener listener, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (msg == null) {
                    listener.onPaid();
                } else {
                    listener.onUnpaid(msg);
                }
            }
        });
    }
}
