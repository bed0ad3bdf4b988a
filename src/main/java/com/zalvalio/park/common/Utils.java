/*
 * Holds static helpers used across screens for text checks, number trimming, image loading, view
 * sizing and display formatting. Image paths flow from getSingleImageUrlByImageUrls, which picks
 * the first entry and prefixes IMAGE_HOST, into setImageViewSigle and the adapters' Glide calls.
 * isLogin reads UserCache and opens LoginActivity when no user is logged in. None of the methods
 * keep state between calls.
 */
package com.zalvalio.park.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalvalio.park.activity.LoginActivity;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * 常用工具方法
 */
public class Utils {

    /**
     * 服务器返回的图片多为相对路径（如 /upload/x.png），拼上这个主机名后交给 Glide
     */
    public static final String IMAGE_HOST = "http://park.example";

    /** 手机号：11位，以1开头，第二位为3-9 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * null、空串或只有空白时为true
     */
    public static boolean isEmpty(String str) {
        // trim() drops every char up to the space character, so a string of tabs or newlines
        // counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 已登录返回true；未登录时打开登录页并返回false
     */
    public static boolean isLogin(Context context) {
        if (UserCache.isUserLogin(context)) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    /**
     * 验证手机号码
     */
    public static boolean isMobileNO(String mobiles) {
        // matches() needs the whole string to fit, so spaces or a country prefix fail.
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }

    /**
     * 去掉数字末尾多余的0和小数点，如 "12.50" 为 "12.5"，"3.00" 为 "3"；不是数字的原样返回
     */
    public static String subZeroAndDot(String s) {
        if (isEmpty(s)) {
            return s;
        }
        try {
            // Example: "12.50" gives "12.5". "100" stays "100" because toPlainString avoids the
            // 1E+2 that stripTrailingZeros yields, and "1e3" gives "1000".
            return new BigDecimal(s.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return s;
        }
    }

    /**
     * 取逗号分隔的图片路径中的第一张，相对路径前拼上 IMAGE_HOST；没有图片时返回空串
     */
    public static String getSingleImageUrlByImageUrls(String imageUrls) {
        if (isEmpty(imageUrls)) {
            return "";
        }
        String first = "";
        // Blank entries are skipped, so " ,/a.png" yields "/a.png" before the host is added.
        for (String s : imageUrls.split(",")) {
            if (!isEmpty(s)) {
                first = s.trim();
                break;
            }
        }
        // Absolute http and https paths come back unchanged, and a list of only blanks returns an
        // empty string.
        if (first.length() == 0 || first.startsWith("http://") || first.startsWith("https://")) {
            return first;
        }
        // Example: "upload/x.png" and "/upload/x.png" both become IMAGE_HOST followed by
        // "/upload/x.png".
        return IMAGE_HOST + (first.startsWith("/") ? "" : "/") + first;
    }

    /**
     * 把逗号分隔的图片路径中的第一张加载到 imageView
     */
    public static void setImageViewSigle(String imageUrls, ImageView imageView, Context context) {
        // One placeholder colour serves both while loading and on failure, including for the empty
        // URL.
        ColorDrawable placeholder = new ColorDrawable(Color.parseColor("#F4F4F4"));
        Glide.with(context)
                .load(getSingleImageUrlByImageUrls(imageUrls))
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /**
     * 把 view 的宽设为 width，高按 宽:高 = ratioWidth:ratioHeight 算出
     */
    public static void setViewHeightByViewWidthAndRation(Context context, View view, int width, int ratioWidth, int ratioHeight) {
        // Integer division rounds down: width 516 at 16:9 gives 516 * 9 / 16 = 290. ratioWidth
        // must not be 0.
        int height = width * ratioHeight / ratioWidth;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view not yet in a layout may have no params, so plain ViewGroup.LayoutParams are
        // created instead.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        // setLayoutParams is needed even when the params were edited in place, because it requests
        // the new layout.
        view.setLayoutParams(params);
    }

    /**
     * 收起软键盘
     */
    public static void hideSoftKeyBoard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view's window token is used, which still targets this
        // activity's window.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 把规格名和规格值一一配对，如 ("颜色,尺码", "红色,XL") 为 "颜色:红色 尺码:XL"；
     * 没有规格名时只列出规格值
     */
    public static String matchSpec(String specNames, String specValues) {
        if (isEmpty(specValues)) {
            return "";
        }
        String[] values = specValues.split(",");
        // Names and values pair by index. Extra values get no name and extra names are dropped, so
        // ("Color", "Red,XL") gives "Color:Red XL".
        String[] names = isEmpty(specNames) ? new String[0] : specNames.split(",");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            // A blank name leaves its value without a label.
            if (i < names.length && !isEmpty(names[i])) {
                sb.append(names[i].trim()).append(":");
            }
            sb.append(values[i].trim());
        }
        return sb.toString();
    }

    /**
     * 给文字加删除线（原价）
     */
    public static void setTextMiddleLine(View view) {
        TextView textView = (TextView) view;
        // The OR keeps the existing paint flags while adding strike-through and anti-aliasing. The
        // cast fails for a view that is not a TextView.
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 去掉字符串中的 html 标签并把结果显示在 textView 上
     */
    public static void delectHtmlString(String htmlStr, TextView textView) {
        if (htmlStr == null) {
            textView.setText("");
            return;
        }
        // Order matters. Script and style bodies go first so their text is not kept once tags are
        // stripped. Then line breaks and closing paragraphs become newlines, and then remaining
        // tags are removed. Newlines turn back into <br> before Html.fromHtml because it collapses
        // raw newlines.
        String text = htmlStr
                .replaceAll("(?is)<script[^>]*?>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*?>.*?</style>", "")
                .replaceAll("(?i)<br\\s*/?>|</p>", "\n")
                .replaceAll("<[^>]*>", "");
        // 解码 &nbsp; &amp; 等实体
        text = Html.fromHtml(text.replace("\n", "<br>")).toString();
        // trim drops blank lines left at either end.
        textView.setText(text.trim());
    }
}
