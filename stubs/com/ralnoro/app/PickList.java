// Stand-in for the platform's application PickList: the ids of the plugins an application is made of, one per line ('#' starts a comment).
package com.ralnoro.app;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PickList {

	private final List<String> ids = new ArrayList<String>();

	public PickList(Reader reader) throws IOException {
		BufferedReader in = new BufferedReader(reader);
		for (String line; (line = in.readLine()) != null;) {
			int comment = line.indexOf('#');
			if (comment >= 0) {
				line = line.substring(0, comment);
			}
			line = line.trim();
			if (line.length() > 0) {
				ids.add(line);
			}
		}
	}

	public List<String> getIds() {
		return Collections.unmodifiableList(ids);
	}
}
