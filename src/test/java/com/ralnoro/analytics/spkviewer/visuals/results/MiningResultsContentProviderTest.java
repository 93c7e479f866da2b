/*
 * Tests MiningResultsContentProvider reading a data model out of a results package that the test
 * writes as a zip. The package holds a MININGRESULT.xml naming node Stat, Stat's
 * ReportMetadata.xml listing a DATA file named VARS, and Stat/VARS.csv. The provider is then asked
 * for Stat and VARS, and the test checks column types, values, caching, and the answer for an
 * unknown file.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ralnoro.analytics.spkviewer.MiningResultsImpl;
import com.ralnoro.sg.datamodel.DataModel;

public class MiningResultsContentProviderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each entry is written as UTF-8 and closed before the next one starts.
     */
    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes("UTF-8"));
        zip.closeEntry();
    }

    @Test
    public void theDataModelOfAResultIsReadFromItsCsvEntryWithCodesKeptAsText() throws Exception {
        File spk = tmp.newFile("stat.spk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(spk));
        put(zip, "Mining Result Metadata/MININGRESULT.xml", "<Result><_ROOT_ NodeId=\"Stat\" NodeDescription=\"Statistics\"/></Result>");
        put(zip, "Stat/ReportMetadata.xml", "<Report><FILES><VARS Name=\"VARS\" Type=\"DATA\"/></FILES></Report>");
        // LEVEL holds "01" and "X", so it is not all numeric; COUNT holds 3 and an empty cell.
        put(zip, "Stat/VARS.csv", "NAME,LEVEL,COUNT\nAGE,01,3\nSEX,X,\n");
        zip.close();
        MiningResultsContentProvider provider = new MiningResultsContentProvider(new MiningResultsImpl(spk.getPath()));

        DataModel model = provider.getDataModel("Stat", "VARS");
        assertEquals("LEVEL", model.getVarName(1));
        assertFalse(model.isVarNumeric(1));
        // Because LEVEL is read as text, the leading zero of "01" is kept.
        assertEquals("01", model.getValue(1, 0));
        assertTrue(model.isVarNumeric(2));
        assertEquals(3.0, (Double) model.getValue(2, 0), 0);
        // The empty COUNT cell reads as NaN.
        assertTrue(Double.isNaN((Double) model.getValue(2, 1)));
        // A second request must return the same model instance.
        assertSame(model, provider.getDataModel("Stat", "VARS"));
        // A file that the report does not list gives null.
        assertNull(provider.getDataModel("Stat", "ABSENT"));
    }
}
