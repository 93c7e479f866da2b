/*
 * Contract for fetching the body of a validation URL as text.
 */
package com.ralnoro.svcs.security.authentication.validation.jasig;

import java.net.URL;

public interface ResponseRetriever {

	String getResponseFromServer(URL url);
}
