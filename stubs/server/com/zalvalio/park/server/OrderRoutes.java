package com.zalvalio.park.server;

/**
 * Part of the park server stand-in: buying and orders — addresses, freight, orders, payment notices, refunds, logistics, evaluation.
 */
class OrderRoutes {

    static void register(final ParkServer server) {
        final Store store = server.store;
    }
}
