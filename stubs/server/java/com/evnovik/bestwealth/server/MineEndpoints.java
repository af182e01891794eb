// Stand-in backend: the endpoints of the mine area's jobs (seed data of its own, if any, in standin-mine.json).
package com.evnovik.bestwealth.server;

final class MineEndpoints {
    private MineEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
