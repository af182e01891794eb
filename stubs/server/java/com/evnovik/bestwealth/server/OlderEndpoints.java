// Stand-in backend: the endpoints of the older area's jobs (seed data of its own, if any, in standin-older.json).
package com.evnovik.bestwealth.server;

final class OlderEndpoints {
    private OlderEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
