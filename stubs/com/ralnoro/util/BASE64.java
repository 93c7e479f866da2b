// Stand-in for the platform's base64 helper: encodes and decodes bytes as base64 text.
package com.ralnoro.util;

import javax.xml.bind.DatatypeConverter;

public final class BASE64 {

	private BASE64() {
	}

	public static String encode(byte[] bytes) {
		return DatatypeConverter.printBase64Binary(bytes);
	}

	public static byte[] decode(String text) {
		return DatatypeConverter.parseBase64Binary(text);
	}
}
