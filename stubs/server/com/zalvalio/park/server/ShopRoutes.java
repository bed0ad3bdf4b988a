package com.zalvalio.park.server;

/**
 * Part of the park server stand-in: shop browsing — goods, categories, seckill, group buy, search.
 */
class ShopRoutes {

    static void register(final ParkServer server) {
        final Store store = server.store;
    }
}
