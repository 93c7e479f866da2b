/*
 * Sends setEMPreferences and then getEMPreferences as SOAP calls to the web application. Values
 * that were set must come back, and an unset key must keep its default.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ralnoro.analytics.eminer.webapp.WebApplication;

/**
 * The data-mining service of the shipped web application, handed the information service, keeps
 * the caller's preferences in the user's profile.
 */
public class EnterpriseMinerServiceInterfaceEndpointTest {

    /**
     * Each call's action is this prefix followed by the operation name.
     */
    private static final String SERVICE = "http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer/EnterpriseMinerServiceInterface/";

    @Test
    public void thePreferencesSetAreReadBackOverTheDefaults() throws Exception {
        String set = WebApplication.soap(SERVICE + "setEMPreferences", "",
                "<c:emPreferences xmlns:c=\"http://www.ralnoro.com/xml/schema/sas-em/common\">"
                        + "<emPreference><name>SampleRandomSeed</name><value>4711</value></emPreference>"
                        + "<emPreference><name>LookAndFeel</name><value>Metal</value></emPreference></c:emPreferences>").text();
        // The response text is the failure message, so a fault shows what the service answered.
        assertTrue(set, !set.contains("Fault>"));

        String answer = WebApplication.soap(SERVICE + "getEMPreferences", "",
                "<e:GetEMPreferencesEnterpriseMinerServiceInterfaceRequest xmlns:e=\"http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated\"/>").text();
        // Each value is matched as a whole name and value element pair, so whitespace between the
        // elements would break the match.
        assertTrue(answer, answer.contains("<name>SampleRandomSeed</name><value>4711</value>")
                && answer.contains("<name>LookAndFeel</name><value>Metal</value>"));
        // a key never set keeps its default
        assertTrue(answer, answer.contains("<name>CScore</name><value>N</value>"));
    }
}
