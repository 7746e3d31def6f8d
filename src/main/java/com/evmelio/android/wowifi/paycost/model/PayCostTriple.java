/*
 * Plain holder for code, title and price strings.
 */
package com.evmelio.android.wowifi.paycost.model;

public class PayCostTriple {
    public String code;
    public String title;
    public String price;
}
