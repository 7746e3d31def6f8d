/*
 * Declares an empty package-private class with no members.
 */
package com.evmelio.android.wowifi.util.pay2;

class PayPlaceholder {
}
