/*
 * Appends a wowifiUserId query parameter to a URL, using "&" when it already contains "?" and "?"
 * otherwise. For example, "a?b=1" with id 7 becomes "a?b=1&wowifiUserId=7".
 */
package com.evmelio.android.wowifi.util;

public class UserIdUrlUtil {
    public static String appendUserId(String url,String wowifiUserId){
        // A null or empty id returns the URL unchanged.
        if(null!=wowifiUserId&&!"".equals(wowifiUserId)){
            String param=String.format("wowifiUserId=%s", wowifiUserId);
            if(null!=url){
                if(url.contains("?"))
                    url+="&"+param;
                else
                    url+="?"+param;
            }
        }
        return url;
    }

    /**
     * Works like appendUserId but does not check url for null before calling contains.
     */
    public static String appendUserIdUnchecked(String url,String wowifiUserId){
        if(null!=wowifiUserId&&!"".equals(wowifiUserId)){
            String param=String.format("wowifiUserId=%s",wowifiUserId);
                if(url.contains("?"))
                    url+="&"+param;
                else
                    url+="?"+param;
        }
        return url;
    }
}
