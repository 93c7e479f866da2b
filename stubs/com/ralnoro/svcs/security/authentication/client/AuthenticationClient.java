// Stand-in for the platform's sign-in client: gets a ticket-granting ticket from the sign-in (CAS REST) service and service tickets with it.
package com.ralnoro.svcs.security.authentication.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.log4j.Logger;

public class AuthenticationClient implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getLogger(AuthenticationClient.class);

	private static final String TICKETS = "/v1/tickets";
	private static final String AUTH_CLIENT_PARAMETER = "sas_auth_client";

	private final String casUrl;
	private String ticketGrantingTicket;
	private transient String username;
	private transient String password;
	private boolean appendAuthClientParameter;

	public AuthenticationClient(String casUrl) {
		this(casUrl, null);
	}

	public AuthenticationClient(String casUrl, String ticketGrantingTicket) {
		this.casUrl = casUrl;
		this.ticketGrantingTicket = ticketGrantingTicket;
	}

	public String getCasUrl() {
		return casUrl;
	}

	public String getTicketGrantingTicket() {
		return ticketGrantingTicket;
	}

	protected void setTicketGrantingTicket(String ticketGrantingTicket) {
		this.ticketGrantingTicket = ticketGrantingTicket;
	}

	public void setAppendAuthClientParameter(boolean appendAuthClientParameter) {
		this.appendAuthClientParameter = appendAuthClientParameter;
	}

	public boolean isAppendAuthClientParameter() {
		return appendAuthClientParameter;
	}

	public void logon(String username, String password) {
		logon(username, password, true);
	}

	/**
	 * Signs on; with keepCredentials the user name and password stay in memory so that an
	 * expired ticket-granting ticket can be renewed by {@link #logon()}.
	 */
	public void logon(String username, String password, boolean keepCredentials) {
		this.username = username;
		this.password = password;
		try {
			logon();
		} finally {
			if (!keepCredentials) {
				this.password = null;
			}
		}
	}

	/**
	 * Signs on with the credentials given before.
	 */
	public void logon() {
		if (username == null || password == null) {
			throw new LogonFailureException("No credentials to sign on with", LogonFailureException.Status.BAD_CREDENTIALS);
		}
		String body = "username=" + encode(username) + "&password=" + encode(password);
		HttpURLConnection connection = null;
		try {
			connection = post(casUrl + TICKETS, body);
			int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_CREATED) {
				String location = connection.getHeaderField("Location");
				if (location == null) {
					throw new LogonFailureException("The sign-in service gave no ticket");
				}
				setTicketGrantingTicket(location.substring(location.lastIndexOf('/') + 1));
				return;
			}
			if (code == HttpURLConnection.HTTP_BAD_REQUEST || code == HttpURLConnection.HTTP_UNAUTHORIZED) {
				throw new LogonFailureException("Unable to logon user " + username,
						LogonFailureException.Status.BAD_CREDENTIALS);
			}
			if (code == HttpURLConnection.HTTP_NOT_FOUND || code == HttpURLConnection.HTTP_BAD_METHOD) {
				throw new LogonFailureException("No sign-in service at " + casUrl, LogonFailureException.Status.BAD_REQUEST);
			}
			throw new LogonFailureException("The sign-in service answered " + code + " " + connection.getResponseMessage());
		} catch (IOException e) {
			throw new LogonFailureException("Cannot reach the sign-in service at " + casUrl + ": " + e.getMessage(), e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Returns a service ticket for the given service URL.
	 */
	public String acquireTicket(String service) {
		if (ticketGrantingTicket == null) {
			logon();
		}
		String serviceUrl = service;
		if (appendAuthClientParameter && service != null) {
			serviceUrl = service + (service.indexOf('?') < 0 ? "?" : "&") + AUTH_CLIENT_PARAMETER + "=true";
		}
		HttpURLConnection connection = null;
		try {
			connection = post(casUrl + TICKETS + "/" + ticketGrantingTicket, "service=" + encode(serviceUrl));
			int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				return read(connection.getInputStream()).trim();
			}
			if (code == HttpURLConnection.HTTP_NOT_FOUND && password != null) {
				// The ticket-granting ticket expired: sign on again and retry once.
				ticketGrantingTicket = null;
				logon();
				return acquireTicket(service);
			}
			throw new LogonFailureException("The sign-in service refused a ticket for " + service + " (" + code + ")");
		} catch (IOException e) {
			throw new LogonFailureException("Cannot reach the sign-in service at " + casUrl + ": " + e.getMessage(), e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Ends the sign-in session; failures only get logged.
	 */
	public void logout() {
		String tgt = ticketGrantingTicket;
		ticketGrantingTicket = null;
		password = null;
		if (tgt == null) {
			return;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(casUrl + TICKETS + "/" + tgt).openConnection();
			connection.setRequestMethod("DELETE");
			connection.getResponseCode();
		} catch (IOException e) {
			logger.debug("Logout failed: " + e.getMessage());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static HttpURLConnection post(String url, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setInstanceFollowRedirects(false);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = connection.getOutputStream();
		try {
			out.write(body.getBytes("UTF-8"));
		} finally {
			out.close();
		}
		return connection;
	}

	private static String read(InputStream in) throws IOException {
		try {
			StringBuilder text = new StringBuilder();
			byte[] buffer = new byte[4096];
			int n;
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			text.append(bytes.toString("UTF-8"));
			return text.toString();
		} finally {
			in.close();
		}
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
