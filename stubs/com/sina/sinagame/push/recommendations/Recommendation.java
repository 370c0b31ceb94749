/* Stand-in for the maker's push SDK: one pushed recommendation (uuid, the id of the pushed item
 * in messageId, notification ids), written from the app's calls. */
package com.sina.sinagame.push.recommendations;

import java.io.Serializable;

public abstract class Recommendation implements Serializable {
    private static final long serialVersionUID = 1L;

    public String uuid;
    public String messageId;
    public String notifyId;
    public String markedId;

    public String getUuid() {
        return uuid;
    }

    /** The type name carried in push intents: the class's simple name. */
    public String getTypeName() {
        return getClass().getSimpleName();
    }
}
