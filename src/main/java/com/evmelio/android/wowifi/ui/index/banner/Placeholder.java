/*
 * Empty package-private class with no fields or methods.
 */
package com.evmelio.android.wowifi.ui.index.banner;

class Placeholder
{
}
