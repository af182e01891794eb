// Stand-in for the older Umeng share SDK API (com.umeng.socialize 4.x, used by the older version), which no package registry serves here: gives the share service.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
    private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();

    /**
     * The same descriptor always gives the same service.
     */
    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = SERVICES.get(descriptor);
        if (service == null) {
            service = new UMSocialService();
            SERVICES.put(descriptor, service);
        }
        return service;
    }
}
