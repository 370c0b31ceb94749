package com.sina.sinaraider.request.process;

import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.sina.sinaraider.usercredit.NetworkFetcherBase;

/**
 * Description:禁止获取<br/>
 */
class ForbiddenGuardFetcher extends NetworkFetcherBase {
    final FrescoManager manager;

    ForbiddenGuardFetcher(FrescoManager manager) {
        this.manager = manager;
    }

    @Override
    public void fetch(FetchState state, NetworkFetcher.Callback callback) {
        // While the manager's forbidden flag is set, the fetch is dropped. The parent fetch never
        // runs and the callback is told of the cancellation.
        boolean forbidden = manager.forbidden;
        if (!forbidden) {
            super.fetch(state, callback);
        } else {
            callback.onCancellation();
        }
    }
}
