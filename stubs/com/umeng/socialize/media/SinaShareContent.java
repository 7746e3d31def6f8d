// Stand-in for the Umeng social SDK: shares and signs in nothing and says so through the listeners; see README.
package com.umeng.socialize.media;

public class SinaShareContent extends ShareContent {
}
