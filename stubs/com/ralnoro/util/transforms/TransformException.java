// Stand-in for the platform's transform error: a value could not be transformed.
package com.ralnoro.util.transforms;

public class TransformException extends Exception {

	private static final long serialVersionUID = 1L;

	public TransformException() {
	}

	public TransformException(String message) {
		super(message);
	}
}
