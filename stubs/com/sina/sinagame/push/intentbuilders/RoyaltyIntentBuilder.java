/* Stand-in for the maker's push SDK: builds the intent a recommendation push opens and reads its
 * extras back, written from the app's calls. */
package com.sina.sinagame.push.intentbuilders;

import android.content.Context;
import android.content.Intent;

import com.sina.sinagame.push.recommendations.Recommendation;

public class RoyaltyIntentBuilder {
    public static final String EXTRA_TYPE_NAME = "push.extra.TYPE_NAME";
    public static final String EXTRA_IDENTIFY = "push.extra.IDENTIFY";
    public static final String EXTRA_MESSAGES = "push.extra.MESSAGES";
    public static final String EXTRA_NOTIFY_ID = "push.extra.NOTIFY_ID";
    public static final String EXTRA_MARKED_ID = "push.extra.MARKED_ID";

    private RoyaltyIntentBuilder() {
    }

    /** An intent for target with the action (a PushAssistant.ACTION_*) and the recommendation's extras. */
    public static Intent build(Context context, Class<?> target, String action, Recommendation recommendation) {
        Intent intent = new Intent(context, target);
        intent.setAction(action);
        if (recommendation != null) {
            intent.putExtra(EXTRA_TYPE_NAME, recommendation.getTypeName());
            intent.putExtra(EXTRA_IDENTIFY, recommendation.uuid);
            intent.putExtra(EXTRA_MESSAGES, recommendation.messageId);
            intent.putExtra(EXTRA_NOTIFY_ID, recommendation.notifyId);
            intent.putExtra(EXTRA_MARKED_ID, recommendation.markedId);
        }
        return intent;
    }

    public static String getRoyalTypeName(Intent intent) {
        return extra(intent, EXTRA_TYPE_NAME);
    }

    public static String getRoyalIdentify(Intent intent) {
        return extra(intent, EXTRA_IDENTIFY);
    }

    public static String getRoyalMessages(Intent intent) {
        return extra(intent, EXTRA_MESSAGES);
    }

    public static String getRoyalNotifyId(Intent intent) {
        return extra(intent, EXTRA_NOTIFY_ID);
    }

    public static String getRoyalMarkedId(Intent intent) {
        return extra(intent, EXTRA_MARKED_ID);
    }

    private static String extra(Intent intent, String key) {
        return intent == null ? null : intent.getStringExtra(key);
    }
}
