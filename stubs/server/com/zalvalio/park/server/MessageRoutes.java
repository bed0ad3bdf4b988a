package com.zalvalio.park.server;

/**
 * Part of the park server stand-in: messages and push, daily sign-in, the points mall and exchange records.
 */
class MessageRoutes {

    static void register(final ParkServer server) {
        final Store store = server.store;
    }
}
