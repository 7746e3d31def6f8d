/*
 * Instrumentation test case whose single method prints a fixed line and asserts that two equal
 * constants match.
 */
package com.evmelio.android.wowifi.test;

import android.test.InstrumentationTestCase;

public class ExampleInstrumentationTest extends InstrumentationTestCase
{
	
    public void printAndAssert() 
    {
        System.out.println("12312312312312321312312312312312313");
        assertEquals(2, 2);
    }
}
