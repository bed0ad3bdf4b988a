package com.zalvalio.park.server;

/**
 * Part of the park server stand-in: park payments and the wallet — parking, property fee, water and power, rent, cash accounts, withdrawal.
 */
class PaymentRoutes {

    static void register(final ParkServer server) {
        final Store store = server.store;
    }
}
