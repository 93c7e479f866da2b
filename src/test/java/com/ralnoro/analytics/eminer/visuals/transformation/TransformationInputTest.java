package com.ralnoro.analytics.eminer.visuals.transformation;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;

public class TransformationInputTest {

    @BeforeClass
    public static void headless() {
        // Must be set before VisualUtilities first touches AWT.
        System.setProperty("java.awt.headless", "true");
    }

    /** A quoted string next to a character format: the dollar sign must not end the parse. */
    @Test
    public void formulaWithDollarSignParses() throws Exception {
        // Passes when no exception is thrown.
        SASExpressionParser.parse("put(x, $8.) || 'a'");
    }

    /** Two-digit years, as DATE7., DATETIME18. and MONYY5. write them, are read in this century. */
    @Test
    public void twoDigitYearsReadAsTheirCentury() throws Exception {
        double jan2010 = 18263; // days from 1 January 1960 to 1 January 2010
        assertEquals(jan2010, VisualUtilities.getDoubleValue("01JAN10", "DATE7."), 0);
        // 86400 seconds a day, plus 10 seconds.
        assertEquals(jan2010 * 86400 + 10, VisualUtilities.getDoubleValue("01JAN10:00:00:10", "DATETIME18."), 0);
        assertEquals(jan2010, VisualUtilities.getDoubleValue("JAN10", "MONYY5."), 0);
        // The four-digit year gives the same value, so a two-digit "10" reads as 2010.
        assertEquals(jan2010, VisualUtilities.getDoubleValue("01JAN2010", "DATE9."), 0);
    }
}
