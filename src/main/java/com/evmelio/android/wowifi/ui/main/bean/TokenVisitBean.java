/*
 * HeadBean response whose body holds a token string and starts out non-null.
 */
package com.evmelio.android.wowifi.ui.main.bean;

import java.io.Serializable;

public class TokenVisitBean extends HeadBean {
    public TokenVisitChild body = new TokenVisitChild();

    public class  TokenVisitChild implements  Serializable{
        public String token;
    }
}
