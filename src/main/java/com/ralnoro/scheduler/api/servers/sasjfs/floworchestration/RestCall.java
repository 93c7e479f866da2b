/*
 * Performs one HTTP request inside its constructor and leaves the outcome in two public fields:
 * responseCode, and for a success the body as UTF-8 text in response.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.floworchestration;

import com.ralnoro.scheduler.api.servers.sasjfs.sgmg.AuthenticationException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.apache.log4j.Logger;

public class RestCall
{
	private static final Logger LOGGER = Logger.getLogger(FlowOrchestrator.class);

	public String response;
	public int responseCode = -1;

	public RestCall(URL url, String method, Map<String, String> requestProps, String body, String contentType,
		int readTimeOut, int connTimeOut) throws AuthenticationException
	{
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod(method);
			conn.setReadTimeout(readTimeOut);
			conn.setConnectTimeout(connTimeOut);
			if (requestProps != null)
			{
				for (Map.Entry<String, String> e : requestProps.entrySet())
					conn.setRequestProperty(e.getKey(), e.getValue());
			}
			if (contentType != null)
				conn.setRequestProperty("Content-Type", contentType);
			if (body != null)
			{
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			responseCode = conn.getResponseCode();
			// A 401 or 403 leaves the constructor with AuthenticationException rather than a
			// logged error, so rejected credentials stand apart from other failures.
			if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED || responseCode == HttpURLConnection.HTTP_FORBIDDEN)
				throw new AuthenticationException("HTTP " + responseCode + " from " + url);
			InputStream in = responseCode < 400 ? conn.getInputStream() : conn.getErrorStream();
			// Other codes of 400 and above are only logged and leave response null. A success with
			// no input stream does the same.
			if (responseCode < 400 && in != null)
				response = read(in);
			else
				LOGGER.error("HTTP " + responseCode + " from " + method + " " + url);
		}
		catch (IOException e)
		{
			// I/O failures are logged, not thrown; if one happens before a reply, responseCode
			// stays -1.
			LOGGER.error("REST call " + method + " " + url + " failed: " + e.getMessage());
			response = null;
		}
		finally
		{
			// Runs on every path, including the authentication exception.
			if (conn != null)
				conn.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException
	{
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		// Collects every chunk before decoding, so a multi-byte UTF-8 character split across two
		// reads still decodes whole.
		while ((n = in.read(b)) > 0)
			buf.write(b, 0, n);
		in.close();
		return buf.toString("UTF-8");
	}
}
