package com.zalvalio.park.server;

/**
 * Part of the park server stand-in: investment attraction and park information — businesses, settling in, tickets.
 */
class BusinessRoutes {

    static void register(final ParkServer server) {
        final Store store = server.store;

        server.route("business/business_category", call -> store.list("businessCategories"));
    }
}
