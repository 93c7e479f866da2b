// Stand-in for the platform's stored-password encoding: tags a password with its method ({sas001}/{sas002}) and a base64 body so it is not kept in the clear.
package com.ralnoro.util;

import java.nio.charset.Charset;

public final class SasPasswordString {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String DEFAULT_METHOD = "sas001";

	private SasPasswordString() {
	}

	/** Encodes with the default method. */
	public static String encode(String password) throws SasPasswordEncodingException {
		return encode(DEFAULT_METHOD, password);
	}

	/** Encodes with the named method ("sas001" or "sas002"); an encoded password is returned as is. */
	public static String encode(String method, String password) throws SasPasswordEncodingException {
		if (password == null)
			throw new SasPasswordEncodingException("no password to encode");
		if (!"sas001".equalsIgnoreCase(method) && !"sas002".equalsIgnoreCase(method))
			throw new SasPasswordEncodingException("unknown password encoding method: " + method);
		if (isEncoded(password))
			return password;
		byte[] b = password.getBytes(UTF8);
		if ("sas002".equalsIgnoreCase(method))
			b = reverse(b);
		return "{" + method.toLowerCase() + "}" + BASE64.encode(b);
	}

	/** Returns the password in the clear; a password that is not encoded is returned as is. */
	public static String decode(String password) throws SasPasswordEncodingException {
		if (password == null || !isEncoded(password))
			return password;
		int close = password.indexOf('}');
		String method = password.substring(1, close);
		byte[] b;
		try {
			b = BASE64.decode(password.substring(close + 1));
		} catch (IllegalArgumentException e) {
			throw new SasPasswordEncodingException("badly encoded password");
		}
		if ("sas002".equalsIgnoreCase(method))
			b = reverse(b);
		else if (!"sas001".equalsIgnoreCase(method))
			throw new SasPasswordEncodingException("unknown password encoding method: " + method);
		return new String(b, UTF8);
	}

	/** True when the password carries an encoding tag. */
	public static boolean isEncoded(String password) {
		return password != null && password.startsWith("{sas") && password.indexOf('}') > 4;
	}

	private static byte[] reverse(byte[] b) {
		byte[] r = new byte[b.length];
		for (int i = 0; i < b.length; i++)
			r[i] = b[b.length - 1 - i];
		return r;
	}
}
