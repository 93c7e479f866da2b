/*
 * Runs SOAP requests against the web application's mining-project endpoints and checks the raw
 * response text. call wraps parts in a request element of the generated namespace. project derives
 * both the action and that element's name from an operation name, and path builds the project path
 * element most requests begin with. Tests cover saving and reading a file, project preferences,
 * fault mapping, a stateful session reached by its id, and folder permission checks.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.ralnoro.analytics.eminer.webapp.WebApplication;

/**
 * SOAP calls to the mid-tier endpoints of the shipped web application: dispatched by their
 * WS-Addressing actions, bound by the endpoint adapter, answered by the in-process services over
 * the workspace server stand-in, and failures turned into faults by the resolvers.
 */
public class MiningProjectServiceInterfaceEndpointTest {

    private static final String PROJECT = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/";
    private static final String GENERATED = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated";

    /**
     * Wraps parts in a g-prefixed element bound to the generated namespace and returns the whole
     * response as text.
     */
    private static String call(String action, String header, String element, String parts) throws Exception {
        return WebApplication.soap(action, header, "<g:" + element + " xmlns:g=\"" + GENERATED + "\">" + parts + "</g:" + element + ">").text();
    }

    private static String project(String op, String parts) throws Exception {
        // For example, doesFileExist gives an action ending in /doesFileExist and the element
        // DoesFileExistMiningProjectServiceInterfaceRequest.
        String element = Character.toUpperCase(op.charAt(0)) + op.substring(1) + "MiningProjectServiceInterfaceRequest";
        return call(PROJECT + op, "", element, parts);
    }

    /** The projects folder, a local path of the workspace server stand-in's machine. */
    private static String projects() throws Exception {
        return new File(WebApplication.workspace(), "projects").getPath();
    }

    /**
     * Encoding, separator and name are fixed, and only the server path varies. The name p1 matches
     * the folder the preferences test creates.
     */
    private static String path(String serverPath) {
        return "<miningProjectPath><sasEncoding>UTF-8</sasEncoding><separator>/</separator><serverPath>" + serverPath
                + "</serverPath><name>p1</name></miningProjectPath>";
    }

    @Test
    public void savesATextFileOnTheWorkspaceServerAndReadsItBack() throws Exception {
        String file = "<filename>" + projects() + "/notes.txt</filename>";
        assertTrue(project("doesFileExist", path(projects()) + file).contains(">false</"));

        project("saveTextToFile", path(projects()) + "<note>a note</note>" + file + "<options/>");

        // The file is read straight from disk to show the service wrote it, and trim drops any
        // line ending the save adds.
        assertEquals("a note", new String(Files.readAllBytes(new File(WebApplication.workspace(), "projects/notes.txt").toPath()), "UTF-8").trim());
        assertTrue(project("doesFileExist", path(projects()) + file).contains(">true</"));
        assertTrue(project("getTextFromFile", path(projects()) + file + "<options/>").contains(">a note"));
    }

    @Test
    public void theEmPreferencesSetOnAProjectAreReadBack() throws Exception {
        // A fresh temporary folder with a p1 subfolder keeps this project's preferences apart from
        // other tests.
        File projects = Files.createTempDirectory("projects").toFile();
        new File(projects, "p1").mkdirs();
        project("setEMPreferences", path(projects.getPath()) + "<emPreferences><emPreference><name>SampleRandomSeed</name><value>12345</value></emPreference>"
                + "<emPreference><name>em.other</name><value>on</value></emPreference></emPreferences>");

        String answer = project("getEMPreferences", path(projects.getPath()));
        // only the project's own preferences are kept
        assertTrue(answer, answer.contains("<name>SampleRandomSeed</name><value>12345</value>") && !answer.contains("em.other"));
    }

    @Test
    public void aServiceFailureGetsTheResolversFaultAndAWrongRequestAServerFault() throws Exception {
        // Reading a file that does not exist makes the service fail, and the fault must carry the
        // miningProjectException detail.
        String failure = project("getTextFromFile", path(projects()) + "<filename>/absent.txt</filename><options/>");
        assertTrue(failure, failure.contains("Fault>") && failure.contains("miningProjectException>"));

        // The action names doesFileExist but the body is a GetTables request, so binding rejects
        // it with a message naming the expected element.
        String wrong = call(PROJECT + "doesFileExist", "", "GetTablesMiningProjectServiceInterfaceRequest", "");
        assertTrue(wrong, wrong.contains("Fault>") && wrong.contains("must be {" + GENERATED + "}DoesFileExist"));

        // a payload-root operation reaches its service, which stops where the workspace server's code must run
        String exist = WebApplication.soap("http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer/EnterpriseMinerServiceInterface/isExistMiningProject", "",
                path(projects()).replace("<miningProjectPath>", "<m:miningProjectPath xmlns:m=\"http://www.ralnoro.com/xml/schema/sas-em/miningproject\">")
                        .replace("</miningProjectPath>", "</m:miningProjectPath>")).text();
        // For this call the project path element is moved into the miningproject namespace.
        assertTrue(exist, exist.contains("enterpriseMinerException>"));
    }

    @Test
    public void aStatefulServiceIsReachedByTheIdItsFactoryCallReturned() throws Exception {
        // Creates the folder and a one-byte data.txt so the session's doesFileExist has a file to
        // find.
        new File(WebApplication.workspace(), "projects").mkdirs();
        Files.write(new File(WebApplication.workspace(), "projects/data.txt").toPath(), new byte[] { 1 });
        String init = project("initSASService", path(projects()));
        // Takes the session id from the text of the first element whose name contains
        // MiningSASServiceInterfaceId.
        Matcher id = Pattern.compile("MiningSASServiceInterfaceId[^>]*>([^<]+)<").matcher(init);
        assertTrue(init, id.find());

        String sas = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/doesFileExist";
        String file = "<filename>" + projects() + "/data.txt</filename>";
        String header = "<g:MiningSASServiceInterfaceId xmlns:g=\"" + GENERATED + "\">%s</g:MiningSASServiceInterfaceId>";
        // open is called with the id header before doesFileExist and must answer without a fault.
        String opened = call(sas.replace("doesFileExist", "open"), String.format(header, id.group(1)), "OpenMiningSASServiceInterfaceRequest", "");
        assertTrue(opened, !opened.contains("Fault>"));
        String found = call(sas, String.format(header, id.group(1)), "DoesFileExistMiningSASServiceInterfaceRequest", file);
        assertTrue(found, found.contains(">true</"));

        // An id that no factory call returned gets a fault naming that id.
        String unknown = call(sas, String.format(header, "nobody"), "DoesFileExistMiningSASServiceInterfaceRequest", file);
        assertTrue(unknown, unknown.contains("Fault>") && unknown.contains("No stateful MiningSASServiceInterface with id nobody"));
    }

    @Test
    public void aFolderThatCannotTakeAFileIsNotWriteable() throws Exception {
        // The path given is a regular file, not a folder, so no file can be created inside it.
        File file = new File(Files.createTempDirectory("projects").toFile(), "notes.txt");
        Files.write(file.toPath(), "hello".getBytes("UTF-8"));
        String status = project("checkFolderPermissions", path(file.getPath()) + "<filename>" + file.getPath() + "</filename>");
        assertTrue(status, status.contains("<writeable>false</writeable>"));
    }
}
