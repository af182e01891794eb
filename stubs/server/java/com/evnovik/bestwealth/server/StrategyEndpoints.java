// Stand-in backend: the endpoints of the strategy area's jobs (seed data of its own, if any, in standin-strategy.json).
package com.evnovik.bestwealth.server;

final class StrategyEndpoints {
    private StrategyEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
