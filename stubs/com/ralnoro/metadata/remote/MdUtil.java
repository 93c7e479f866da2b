// Stand-in for the platform's metadata factory utilities: where the factory writes its output and log lines.
package com.ralnoro.metadata.remote;

import java.io.PrintStream;

public class MdUtil {

	private PrintStream out;
	private PrintStream log;

	public void setOutputStream(PrintStream out) {
		this.out = out;
	}

	public void setLogStream(PrintStream log) {
		this.log = log;
	}

	public void output(String text) {
		if (out != null) {
			out.println(text);
		}
	}

	public void log(String text) {
		if (log != null) {
			log.println(text);
		}
	}
}
