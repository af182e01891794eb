// Stand-in backend: the endpoints of the login area's jobs (seed data of its own, if any, in standin-login.json).
package com.evnovik.bestwealth.server;

final class LoginEndpoints {
    private LoginEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
