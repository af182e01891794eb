// Stand-in backend: the endpoints of the order area's jobs (seed data of its own, if any, in standin-order.json).
package com.evnovik.bestwealth.server;

final class OrderEndpoints {
    private OrderEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
