/*
 * Builds request models aimed at ApiConstants.SERVER_URL: a config request that also carries
 * CONFIG_ACTION as its action, and a parameterless request on NO_PARAM_PATH.
 */
package com.sina.sinaraider.request.process;

import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.requestmodel.ConfigRequestModel;
import com.sina.sinaraider.requestmodel.NoParameRequestModel;

public class RequestModelFactory {

    public static ConfigRequestModel newConfigRequest() {
        String name = ApiConstants.SERVER_URL;
        String value = ApiConstants.CONFIG_PATH;
        String action = ApiConstants.CONFIG_ACTION;
        // The server URL and path go to the constructor, and the action is set on the model
        // afterward.
        ConfigRequestModel configRequestModel = new ConfigRequestModel(name, value);
        configRequestModel.setAction(action);
        return configRequestModel;
    }

    public static NoParameRequestModel newNoParameRequest() {
        String name = ApiConstants.SERVER_URL;
        String value = ApiConstants.NO_PARAM_PATH;

        NoParameRequestModel noParameRequestModel = new NoParameRequestModel(name, value);
        return noParameRequestModel;
    }
}
