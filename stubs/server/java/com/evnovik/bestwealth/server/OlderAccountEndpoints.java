// Stand-in backend: the endpoints of the older version's account jobs (seed data of their own, if any, in standin-older-account.json).
package com.evnovik.bestwealth.server;

final class OlderAccountEndpoints {
    private OlderAccountEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
