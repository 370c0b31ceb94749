package com.sina.sinaraider.sharesdk;

/**
 * 用户资料请求失败后的重试。
 * Retries only while the same user is still logged in, and at most MAX_RETRY times in a row; the
 * count is reset by the owner on the next success.
 */
class RetryAccountInfoTask implements Runnable {

    static final int MAX_RETRY = 3;

    final AccountInfoManager owner;
    final String guid;
    final String gtoken;
    final String deadline;
    final SyncReason reason;

    RetryAccountInfoTask(AccountInfoManager owner, String guid, String gtoken, String deadline,
            SyncReason reason) {
        this.owner = owner;
        this.guid = guid;
        this.gtoken = gtoken;
        this.deadline = deadline;
        this.reason = reason;
    }

    @Override
    public void run() {
        String current = UserManager.getInstance().getCurrentGuid();
        if (current == null || !current.equalsIgnoreCase(guid)) {
            // the user logged out or changed, the result is no longer wanted
            return;
        }
        if (owner.retry >= MAX_RETRY) {
            return;
        }
        owner.retry++;
        owner.requestAccountInfo(guid, gtoken, deadline, reason);
    }
}
