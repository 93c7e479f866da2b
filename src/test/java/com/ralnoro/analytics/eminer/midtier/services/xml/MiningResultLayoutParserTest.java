/*
 * Parses a layout holding one DecisionTree node whose target BAD has decision data that lists a
 * Variable element before an Obs element. It then checks that both are read: the variable is named
 * COUNT and there is one observation.
 */
package com.ralnoro.analytics.eminer.midtier.services.xml;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMTargetAttribute;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Layout;

/** The diagram layout kept with a mining result, as the result is read back. */
public class MiningResultLayoutParserTest {

    @Test
    public void aTargetsDecisionDataMayNameItsVariablesBeforeItsObservations() throws Exception {
        Layout layout = new MiningResultLayoutParser().parse("<LAYOUT><NODES><NODE ID=\"Tree\" COMPONENT=\"DecisionTree\">"
                + "<EMTargetAttributes><BAD><DecData><Variable NAME=\"COUNT\" TYPE=\"N\"/><Obs COUNT=\"1\"/></DecData></BAD>"
                + "</EMTargetAttributes></NODE></NODES></LAYOUT>");
        // The target is reached through the first node and that node's first target attribute; in
        // the XML the target appears as the element named BAD.
        EMTargetAttribute bad = layout.getNodes().getNode().get(0).getEmTargetAttributes().getEmTargetAttribute().get(0);
        assertEquals("COUNT", bad.getDecData().getVariable().get(0).getName());
        assertEquals(1, bad.getDecData().getObs().size());
    }
}
