/*
 * Callback for managers that react to an updated ConfigModel; it extends only the manager
 * interface, not the UI listener one.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.BaseManagerInterface;
import com.sina.sinaraider.returnmodel.ConfigModel;

public interface ConfigListener extends BaseManagerInterface {

    void onConfigUpdated(ConfigModel config);
    
}
