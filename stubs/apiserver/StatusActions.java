/*
 * Stand-in API server: the review status and config paths.
 */
package apiserver;

final class StatusActions {
    private StatusActions() {
    }

    static void register(final ApiServer server) {
        server.route("api/check_status", request -> server.store.object("status"));
        server.route("api/config", request -> server.store.object("config"));
    }
}
