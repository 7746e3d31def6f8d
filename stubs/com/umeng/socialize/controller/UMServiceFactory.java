// Stand-in for the Umeng social SDK: shares and signs in nothing and says so through the listeners; see README.
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
