// Stand-in backend: the endpoints of the home area's jobs (seed data of its own, if any, in standin-home.json).
package com.evnovik.bestwealth.server;

final class HomeEndpoints {
    private HomeEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
