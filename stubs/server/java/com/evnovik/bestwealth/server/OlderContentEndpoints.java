// Stand-in backend: the endpoints of the older version's content jobs (seed data of their own, if any, in standin-older-content.json).
package com.evnovik.bestwealth.server;

final class OlderContentEndpoints {
    private OlderContentEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
