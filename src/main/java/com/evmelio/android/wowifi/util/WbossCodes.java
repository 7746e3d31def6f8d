/*
 * String constants for WBOSS codes in the form "WBOSS-group-number", meant for comparing codes by
 * value.
 */
package com.evmelio.android.wowifi.util;

/**
 * WBOSS 接口返回码
 */
public class WbossCodes {
    /**
     * CODE_00_0003_F and CODE_00_0003_B hold the same string, so comparing against either gives
     * the same result.
     */
    public static final String CODE_00_0003_F = "WBOSS-00-0003";
    /**
     * CODE_00_0030_D and CODE_00_0030_I are equal strings and can't be told apart by value.
     */
    public static final String CODE_00_0030_D = "WBOSS-00-0030";
    public static final String CODE_00_0030_I = "WBOSS-00-0030";
    public static final String CODE_00_0032 = "WBOSS-00-0032";
    public static final String CODE_00_0033 = "WBOSS-00-0033";
    public static final String CODE_00_0034 = "WBOSS-00-0034";
    /**
     * CODE_00_0022_UPPER and CODE_00_0022_G hold the same value.
     */
    public static final String CODE_00_0022_UPPER = "WBOSS-00-0022";
    public static final String CODE_00_0003_B = "WBOSS-00-0003";
    public static final String CODE_00_0022_G = "WBOSS-00-0022";
    public static final String CODE_00_0000 = "WBOSS-00-0000";


    /**
     * The numeric part of each constant name matches the digits in its value.
     */
    public static final String CODE_00_0005 = "WBOSS-00-0005";
    public static final String CODE_00_0006 = "WBOSS-00-0006";
    public static final String CODE_00_0026 = "WBOSS-00-0026";
    public static final String CODE_00_0021 = "WBOSS-00-0021";
    public static final String CODE_00_0016 = "WBOSS-00-0016";
    public static final String CODE_00_0058 = "WBOSS-00-0058";
    public static final String CODE_00_0059 = "WBOSS-00-0059";
    /**
     * These constants make up group 04.
     */
    public static final String CODE_04_0001 = "WBOSS-04-0001";
    public static final String CODE_04_0006 = "WBOSS-04-0006";
    public static final String CODE_04_0007 = "WBOSS-04-0007";
    public static final String CODE_04_0009 = "WBOSS-04-0009";

    /**
     * Codes from groups 06, 01, 02 and 03 follow, not sorted by group.
     */
    public static final String CODE_06_0001 = "WBOSS-06-0001";
    public static final String CODE_01_0011 = "WBOSS-01-0011";
    public static final String CODE_01_0016 = "WBOSS-01-0016";
    public static final String CODE_01_0017 = "WBOSS-01-0017";
    public static final String CODE_02_0046 = "WBOSS-02-0046";
    public static final String CODE_02_0047 = "WBOSS-02-0047";
    public static final String CODE_01_0019 = "WBOSS-01-0019";
    public static final String CODE_01_0020 = "WBOSS-01-0020";
    public static final String CODE_01_0021 = "WBOSS-01-0021";
    public static final String CODE_01_0030 = "WBOSS-01-0030";
    /**
     * CODE_01_0028_L and CODE_01_0028_U share the same value.
     */
    public static final String CODE_01_0028_L = "WBOSS-01-0028";
    public static final String CODE_01_0028_U = "WBOSS-01-0028";
    public static final String CODE_03_0003 = "WBOSS-03-0003";
}
