package com.ralnoro.analytics.eminer.midtier.services.impl;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.security.core.context.SecurityContext;

import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.midtier.services.helper.WorkstationSessionContext;
import com.ralnoro.services.information.LocalInformationService;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.information.metadata.RepositoryStore;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContext;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;

public class MiningProjectRegistrationTest {

    private static Map<String, String> map(Properties props) {
        Map<String, String> values = new HashMap<String, String>();
        for (NameValuePair pair : props.getProperty()) {
            values.put(pair.getName(), pair.getValue());
        }
        return values;
    }

    @Test
    public void aRegisteredProjectIsFoundAgainByItsMetadataPathAndById() throws Exception {
        RepositoryStore foundation = RepositoryStore.getFoundation();
        foundation.getRootFolder().makeSubfolder("Registered Projects");
        Metadata server = foundation.newObject("Local Workspace Server", "LogicalServer", null);

        final WorkstationSessionContext session = new WorkstationSessionContext();
        final UserContext user = new UserContext("tester");
        user.setSessionContext(session);
        user.setAuthServer(OMIServer.getLocal());
        session.setUserContext(user);
        MiningProjectService service = new MiningProjectService();
        service.setInformationService(LocalInformationService.getInstance());
        service.setUserSessionFactory(new UserSessionFactory() {
            public SessionContextInterface getLocalSession(SecurityContext securityContext) {
                return session;
            }

            public UserContextInterface getLocalUser() {
                return user;
            }
        });

        MiningProjectPath path = new MiningProjectPath();
        path.setName("churn");
        path.setServerPath("/data/projects");
        path.setSeparator("/");
        path.setMetadataPath("/Registered Projects");
        path.setWorkspaceId(server.getIdentifier());
        String id = service.registerProject(path).getProjectId();

        Map<String, String> byPath = map(service.getProperties("SBIP://METASERVER/Registered Projects/churn(MiningProject)"));
        assertEquals(id, byPath.get("MetadataId"));
        assertEquals("/data/projects/churn", byPath.get("Path"));
        assertEquals("/Registered Projects/churn", byPath.get("MetadataServerPath"));
        assertEquals("Local Workspace Server", byPath.get("ServerName"));

        Map<String, String> byId = map(service.getPropertiesById(id));
        assertEquals("/Registered Projects/churn", byId.get("MetadataServerPath"));
        assertEquals(foundation.getDefaultRepositoryId(), byId.get("METAREPOSID"));
    }
}
