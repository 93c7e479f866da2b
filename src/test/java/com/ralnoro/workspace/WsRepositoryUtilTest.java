/*
 * Checks that getRepositoryType, for an id qualified by A0000001, reports the type just set on the
 * first repository of a new MdFactoryImpl.
 */
package com.ralnoro.workspace;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdFactoryImpl;
import com.ralnoro.metadata.remote.RepositoryBase;

public class WsRepositoryUtilTest {

    @Test
    public void anObjectOfAProjectRepositoryIsReportedAsInAProjectRepository() throws Exception {
        MdFactory factory = new MdFactoryImpl();
        ((RepositoryBase) factory.getOMIUtil().getRepositories().get(0)).setRepositoryType("PROJECT");
        // The set value, not the one the repository started with, must come back.
        assertEquals("PROJECT", WsRepositoryUtil.getRepositoryType(factory, "A0000001.B0000001"));
    }
}
