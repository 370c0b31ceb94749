/* Stand-in for the maker's push SDK, written from the app's calls. No push service: it keeps the
 * switch string in memory and holds the recommendations delivered to it (addRecommendation)
 * until a page consumes them. */
package com.sina.sinagame.push;

import com.sina.sinagame.push.recommendations.Recommendation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    private final List<Recommendation> recommendations = new ArrayList<Recommendation>();
    private String pushSwitches = "11001";

    protected PushManager() {
    }

    /** Nothing external to start. */
    public void initialize() {
    }

    /** Switch string as built by PushAssistant.parseOnOrOff. */
    public synchronized void manualSetPushSwitches(String sign) {
        pushSwitches = sign;
    }

    public synchronized String getPushSwitches() {
        return pushSwitches;
    }

    public synchronized void addRecommendation(Recommendation recommendation) {
        if (recommendation != null) {
            recommendations.add(recommendation);
        }
    }

    /** The held recommendation of that type name (ignoring case) and uuid, or null. */
    public synchronized Recommendation getRecommendation(String type, String uuid) {
        if (uuid == null) {
            return null;
        }
        for (Recommendation item : recommendations) {
            if (uuid.equals(item.getUuid()) && (type == null || type.equalsIgnoreCase(item.getTypeName()))) {
                return item;
            }
        }
        return null;
    }

    public synchronized void removeRecommendation(Recommendation recommendation) {
        recommendations.remove(recommendation);
    }

    /** Drops every held recommendation with that uuid, notify id or marked id. */
    public synchronized void removeRecommendation(String uuid, String notifyId, String markedId) {
        for (Iterator<Recommendation> it = recommendations.iterator(); it.hasNext();) {
            Recommendation item = it.next();
            if ((uuid != null && uuid.equals(item.uuid))
                    || (notifyId != null && notifyId.equals(item.notifyId))
                    || (markedId != null && markedId.equals(item.markedId))) {
                it.remove();
            }
        }
    }
}
