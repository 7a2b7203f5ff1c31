// Stand-in for the PayFort FORT SDK's FortRequest (not served here).
package com.payfort.sdk.android.dependancies.models;

import java.util.Map;

/**
 * The response-page flag is only stored; no page is ever shown.
 */
public class FortRequest {

    private Map<String, String> requestMap;
    private boolean showResponsePage;

    public Map<String, String> getRequestMap() {
        return requestMap;
    }

    public void setRequestMap(Map<String, String> requestMap) {
        this.requestMap = requestMap;
    }

    public void setShowResponsePage(boolean showResponsePage) {
        this.showResponsePage = showResponsePage;
    }
}
