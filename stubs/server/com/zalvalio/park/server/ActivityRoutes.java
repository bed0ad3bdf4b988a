package com.zalvalio.park.server;

/**
 * Part of the park server stand-in: banners, park activities and videos.
 */
class ActivityRoutes {

    static void register(final ParkServer server) {
        final Store store = server.store;
    }
}
