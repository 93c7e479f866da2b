/*
 * Fetches a URL's body through the Jasig CAS client's CommonUtils, passing the hostname verifier
 * only when one was given.
 */
package com.ralnoro.svcs.security.authentication.validation.jasig;

import java.net.URL;

import javax.net.ssl.HostnameVerifier;

import org.jasig.cas.client.util.CommonUtils;

public class CommonUtilsRetriever implements ResponseRetriever {

	private HostnameVerifier hostnameVerifier = null;
	private String encoding = null;

	public CommonUtilsRetriever() {

	}

	public CommonUtilsRetriever(HostnameVerifier hostnameVerifier, String encoding) {
		this.hostnameVerifier = hostnameVerifier;
		this.encoding = encoding;
	}

	@Override
	public String getResponseFromServer(URL url) {
		// With the no-argument constructor both fields stay null, so the call goes to the overload
		// without a verifier and with a null encoding.
		if (hostnameVerifier != null) {
			return CommonUtils.getResponseFromServer(url, hostnameVerifier, encoding);
		}
		return CommonUtils.getResponseFromServer(url, encoding);
	}
}
