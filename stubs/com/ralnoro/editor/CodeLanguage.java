// Stand-in for the platform's code language: names the language whose keywords a code editor colors.
package com.ralnoro.editor;

public class CodeLanguage {

	private final String name;

	public CodeLanguage(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
