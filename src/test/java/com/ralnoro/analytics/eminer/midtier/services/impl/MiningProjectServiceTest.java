/*
 * Tests MiningProjectService and MiningDataSourceService against this machine's in-process
 * metadata and workspace servers, rooted in a temporary folder. service(userName) wires a new
 * service to a WorkstationSessionContext and UserContext for that user, and also stores the user
 * in a field. MiningSASWorkspace.getSessionWorkspace is handed that field, so the latest service()
 * call decides whose work folder the test writes to. The tests cover registering, finding and
 * deregistering a project, keeping server information per session, failing sample data sources,
 * and failing work-file writes.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.security.core.context.SecurityContext;

import com.ralnoro.analytics.eminer.midtier.client.MiningProjectExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePath;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePathList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceStatus;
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
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.impl.LocalWorkspaceFactoryService;

public class MiningProjectServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit makes a new test instance for each test, so each test gets its own factory; service()
     * points it at the temporary folder.
     */
    private final LocalWorkspaceFactoryService factory = new LocalWorkspaceFactoryService();
    private UserContext user;

    /** The service as a user's own session sees it, over the metadata server and workspace servers of this machine. */
    private MiningProjectService service(String userName) throws Exception {
        factory.setRoot(tmp.getRoot());
        final WorkstationSessionContext session = new WorkstationSessionContext();
        // The user is kept both in the field, for later getSessionWorkspace calls, and in a final
        // local variable, for the anonymous factory below.
        final UserContext user = this.user = new UserContext(userName);
        user.setSessionContext(session);
        user.setAuthServer(OMIServer.getLocal());
        session.setUserContext(user);
        MiningProjectService service = new MiningProjectService();
        service.setInformationService(LocalInformationService.getInstance());
        service.setWorkspaceFactoryService(factory);
        // Always answers this session and user, whatever SecurityContext is passed.
        service.setUserSessionFactory(new UserSessionFactory() {
            public SessionContextInterface getLocalSession(SecurityContext securityContext) {
                return session;
            }

            public UserContextInterface getLocalUser() {
                return user;
            }
        });
        return service;
    }

    /**
     * Flattens the properties into a map; a repeated name keeps its last value.
     */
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
        // The folder named by the project path's metadata path must exist before registering.
        foundation.getRootFolder().makeSubfolder("Registered Projects");
        // Its identifier becomes the project's workspace ID, and its name is reported back as
        // ServerName.
        Metadata server = foundation.newObject("Local Workspace Server", "LogicalServer", null);
        MiningProjectService service = service("tester");

        MiningProjectPath path = new MiningProjectPath();
        path.setName("churn");
        path.setServerPath("/data/projects");
        path.setSeparator("/");
        path.setMetadataPath("/Registered Projects");
        path.setWorkspaceId(server.getIdentifier());
        String id = service.registerProject(path).getProjectId();

        Map<String, String> byPath = map(service.getProperties("SBIP://METASERVER/Registered Projects/churn(MiningProject)"));
        assertEquals(id, byPath.get("MetadataId"));
        // The server path, the separator and the name: "/data/projects" + "/" + "churn".
        assertEquals("/data/projects/churn", byPath.get("Path"));
        assertEquals("/Registered Projects/churn", byPath.get("MetadataServerPath"));
        assertEquals("Local Workspace Server", byPath.get("ServerName"));

        Map<String, String> byId = map(service.getPropertiesById(id));
        assertEquals("/Registered Projects/churn", byId.get("MetadataServerPath"));
        assertEquals(foundation.getDefaultRepositoryId(), byId.get("METAREPOSID"));

        // Deregistering identifies the project by the ID that registerProject returned.
        path.setId(id);
        service.deregisterProject(path);
        try {
            service.getPropertiesById(id);
            fail("a deregistered project is no longer found");
        } catch (MiningProjectExceptionHolder expected) {
        }
    }

    @Test
    public void theServerInformationOfAnotherSessionsWorkFolderIsNotRead() throws Exception {
        MiningProjectPath path = new MiningProjectPath();
        path.setName("churn");
        path.setServerPath(tmp.getRoot().getPath());
        path.setSeparator("/");
        // an earlier session, still open, whose work folder holds a server information file
        MiningProjectService earlier = service("earlier");
        // Writes into the work folder of the user "earlier", because the user field was last set
        // by service("earlier").
        MiningSASWorkspace.getSessionWorkspace(false, factory, null, false, user).writeWorkFile(
                Arrays.asList("<_ROOT_ SYSSCP=\"LIN X64\"><PRODUCT PRODNUM=\"PRODNUM448\" STATUS=\"1\"/></_ROOT_>"),
                "projectServerInfo.xml", "/", "UTF-8");
        assertTrue(earlier.getProjectServerInformation(path).getServerInformation().size() > 1);

        try {
            // The new session of "tester" has its own work folder without the file, so the lookup
            // fails with the GeneralServiceException ID.
            service("tester").getProjectServerInformation(path);
            fail("the host of this session wrote no server information");
        } catch (MiningProjectExceptionHolder e) {
            assertEquals("GeneralServiceException", e.getMiningProjectException().getExceptionId());
        }
    }

    @Test
    public void aSampleDataSourceThatCouldNotBeCreatedIsNotReportedAsAdded() throws Exception {
        MiningDataSourceService service = new MiningDataSourceService();
        service.setWorkspaceFactoryService(factory);
        // Calling service("tester") also makes tester the user field, which the next write uses.
        service.setUserSessionFactory(service("tester").getUserSessionFactory());
        // the project's data sources, as the code would list them, and a folder where the sample's temporary file goes
        MiningSASWorkspace.getSessionWorkspace(false, factory, null, false, user).writeWorkFile(
                Arrays.asList("<_ROOT_><DATASOURCE Id=\"HMEQ\" Name=\"HMEQ\"/></_ROOT_>"), "getDatasources.xml", "/", "UTF-8");
        for (File f : tmp.getRoot().listFiles()) {
            if (f.getName().startsWith("work")) {
                // A directory with the file's name makes writing the temporary file fail.
                new File(f, "newDSName.xml").mkdir();
            }
        }
        MiningDataSourcePath path = new MiningDataSourcePath();
        path.setName("HMEQ");
        path.setData("SAMPSIO.HMEQ");
        path.setSeparator("/");
        path.setProjectPath(tmp.getRoot().getPath());
        path.setProjectName("p1");
        MiningDataSourcePathList paths = new MiningDataSourcePathList();
        paths.getMiningDataSources().add(path);

        MiningDataSourceStatus status = service.createSampleDataSource(paths);
        // The message names the file that failed, the HMEQ info is still returned, and no status
        // is set.
        assertTrue(status.getMessage(), status.getMessage().contains("newDSName.xml"));
        assertEquals("HMEQ", status.getMiningDataSourceInfo().get(0).getName());
        assertNull(status.getStatus());
    }

    @Test
    public void aWorkFileThatCouldNotBeWrittenIsReportedToTheCaller() throws Exception {
        MiningProjectService service = service("tester");
        WorkspaceServiceInterface workspace = factory.newWorkspace();
        // a folder of the request file's name in the work folder
        new File(service.getWorkPath(workspace), "AddDiagramRequest.xml").mkdir();
        try {
            service.writeWorkFile(Arrays.asList("<_ROOT_/>"), "AddDiagramRequest.xml", "/", workspace);
            fail("the write failed, yet returned normally");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("AddDiagramRequest.xml"));
        } finally {
            // The workspace is destroyed whether or not the write threw.
            workspace.destroy();
        }
    }
}
