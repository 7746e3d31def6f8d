/*
 * Package-private class with no members and no behavior.
 */
package com.evmelio.android.wowifi.util.a;

class EmptyHolder {
}
