// Stand-in for the Umeng social SDK: shares and signs in nothing and says so through the listeners; see README.
package com.umeng.socialize.a;

/** The error handed to a sign-in listener. */
public class a_2 extends Exception {

    public a_2(String message) {
        super(message);
    }
}
