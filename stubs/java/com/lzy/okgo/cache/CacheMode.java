package com.lzy.okgo.cache;

/**
 * Stand-in for OkGo 3.x's cache modes (not served by any registry). The cache is kept in memory
 * for the life of the process.
 */
public enum CacheMode {

    /** 不用缓存，直接请求（默认） */
    NO_CACHE,

    /** 同一 URL 和参数之前有过成功的回答时，先交出缓存的回答，再请求网络交出新的 */
    FIRST_CACHE_THEN_REQUEST
}
