/*
 * Stand-in API server: the review status and config paths.
 */
package apiserver;

import com.sina.sinaraider.constant.ApiConstants;

final class StatusActions {
    private StatusActions() {
    }

    static void register(final ApiServer server) {
        server.route(ApiConstants.ACTION_CHECK_STATUS, request -> server.store.object("status"));
        server.route(ApiConstants.CONFIG_PATH, request -> server.store.object("config"));
    }
}
