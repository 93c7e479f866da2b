/*
 * Creates an information map in a Maps folder of the foundation repository and reads its facts
 * back through the local server. The map is found and is not OLAP, while an unknown key in the
 * default repository gives null.
 */
package com.ralnoro.storage.iquery;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.information.metadata.RepositoryStore;

public class IQUeryUtilTest {

    @Test
    public void theFactsOfAnInformationMapComeFromTheMapTheServerHolds() throws Exception {
        RepositoryStore foundation = RepositoryStore.getFoundation();
        // A new Maps subfolder of the root folder holds the map; its entity key and modification
        // time are what the lookup takes.
        Metadata map = foundation.newObject("Sales", "InformationMap", foundation.getRootFolder().makeSubfolder("Maps"));

        // the map opens as a relational business model
        InformationMapMetaData facts = IQUeryUtil.getInfoMapMetaData(map.getEntityKey(), map.getModifyDate().getTime(), OMIServer.getLocal());
        assertFalse(facts.isOLAP());
        // a key the server does not hold has no facts
        assertNull(IQUeryUtil.getInfoMapMetaData(foundation.getDefaultRepositoryId() + ".NOSUCH", 0L, OMIServer.getLocal()));
    }
}
