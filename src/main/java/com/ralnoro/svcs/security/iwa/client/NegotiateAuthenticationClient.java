/*
 * Logs on to a CAS server by sending a GET to its login endpoint through an HTTP client that
 * prefers the negotiate auth scheme, then takes the ticket-granting ticket from the cookie the
 * server sets. The constructors make sure the client has a cookie store. Logon builds a fresh
 * context from the client's auth schemes, cookie specs, cookie store and credentials provider, and
 * scans that same store after the response. Every failure surfaces as LogonFailureException.
 */
package com.ralnoro.svcs.security.iwa.client;

import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.svcs.security.authentication.client.LogonFailureException;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.springframework.http.HttpStatus;

/**
 * Performs negotiated authentication. Will only work if client web application correctly
 * configured for Windows Integrated Authentication (Kerberos)
 */
public class NegotiateAuthenticationClient extends AuthenticationClient {

  protected static final String LOGIN_ENDPOINT = "/login";
  protected static final String TGT_COOKIE = "CASTGC";
  /**
   * Its cookie store outlives each logon, so a CASTGC cookie left by an earlier call is also
   * found.
   */
  private DefaultHttpClient httpClient;

  /**
   * Unlike the constructor, this adds no cookie store; logon reads the store of whichever client
   * is set here.
   */
  public void setHttpClient(DefaultHttpClient httpClient) {
    this.httpClient = httpClient;
  }

  /**
   * Creates an IWA client instance that will use the client code to attempt a logon back to the client layer to get the TGT
   * 
   * @param casUrl base URL of the CAS server
   */
  public NegotiateAuthenticationClient(String casUrl) {
    this(casUrl, new DefaultHttpClient());
  }

  public NegotiateAuthenticationClient(String casUrl, DefaultHttpClient httpClient) {
    super(casUrl);

    this.httpClient = httpClient;
    // Logon iterates this store after the request, so it must not be null.
    if (httpClient.getCookieStore() == null) {
      httpClient.setCookieStore(new BasicCookieStore());
    }
  }

  @Override
  public void logon() {
    HttpContext httpContext = new BasicHttpContext();
    httpContext.setAttribute(ClientContext.AUTHSCHEME_REGISTRY, httpClient.getAuthSchemes());
    // When the server offers several schemes, they are tried in this order: negotiate first, basic
    // last.
    List<String> authpref = Collections.unmodifiableList(Arrays.asList(new String[] { "negotiate", "ntlm", "digest",
        "basic" }));
    httpContext.setAttribute(ClientContext.AUTH_SCHEME_PREF, authpref);

    httpContext
        .setAttribute(ClientContext.COOKIESPEC_REGISTRY, httpClient.getCookieSpecs());
    httpContext.setAttribute(ClientContext.COOKIE_STORE, httpClient.getCookieStore());
    httpContext.setAttribute(ClientContext.CREDS_PROVIDER, httpClient.getCredentialsProvider());

    try {
      HttpGet httpget = new HttpGet(getCasUrl() + LOGIN_ENDPOINT);
      HttpResponse response = httpClient.execute(httpget, httpContext);
      // The body is read and discarded before the status check, so the response is fully consumed
      // even when logon then fails.
      response.getEntity().consumeContent();

      // Any status other than 200 fails, with the server's reason phrase in the message.
      if (response.getStatusLine().getStatusCode() != HttpStatus.OK.value()) {
        throw new LogonFailureException("Unable to logon user: " + response.getStatusLine().getReasonPhrase());
      }

      CookieStore cookieStore = httpClient.getCookieStore();
      // The first cookie named CASTGC supplies the ticket, and logon stops there.
      for (Cookie cookie : cookieStore.getCookies()) {
        if (cookie.getName().equals(TGT_COOKIE)) {
          setTicketGrantingTicket(cookie.getValue());
          return;
        }
      }

      throw new LogonFailureException("Did not receive TGT cookie");
    } catch (IOException ex) {
      // I/O errors are rethrown as logon failures, with the original message kept.
      throw new LogonFailureException("Unable to logon user: " + ex.getMessage());
    }
  }

}
