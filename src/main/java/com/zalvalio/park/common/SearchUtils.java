/*
 * Keeps the search history as one JSON string in the searchHistory preferences file under the key
 * hisData. update writes or removes that key from a SearchHot, and hisData reads it back through
 * Gson into an ArrayList. The two methods share only that stored key.
 */
package com.zalvalio.park.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvalio.park.entify.SearchHot;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史：以 JSON 存在 SharedPreferences 里，退出后仍保留。
 * 顺序和去重由调用方决定，这里按给出的顺序原样保存。
 */
public class SearchUtils {

    private static final String PREFS_NAME = "searchHistory";
    private static final String HISTORY_KEY = "hisData";

    /**
     * 保存 searchHot 中的历史列表；列表为null或为空时清空历史
     */
    public static void update(Context ctx, SearchHot searchHot) {
        // Mode 0 is MODE_PRIVATE, so the file belongs to this app alone.
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS_NAME, 0).edit();
        List<String> list = searchHot == null ? null : searchHot.getmHisData();
        if (list == null || list.isEmpty()) {
            // Removing the key rather than storing an empty array lets hisData fall back to a new
            // empty list.
            editor.remove(HISTORY_KEY);
        } else {
            editor.putString(HISTORY_KEY, new Gson().toJson(list));
        }
        // commit() 同步写入，紧接着的 hisData 读到的就是新值
        editor.commit();
    }

    /**
     * @return 保存的历史列表，没有时为空列表（可修改，不会为null）
     */
    public static List<String> hisData(Context ctx) {
        String json = ctx.getSharedPreferences(PREFS_NAME, 0).getString(HISTORY_KEY, null);
        List<String> list = null;
        if (json != null) {
            // The anonymous TypeToken carries ArrayList<String> past erasure. A stored JSON null
            // parses to null and falls through to the empty list.
            list = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        return list == null ? new ArrayList<String>() : list;
    }
}
