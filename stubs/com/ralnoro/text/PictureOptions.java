// Stand-in for the platform's picture options: fill character, prefix, multiplier and no-edit flag of a picture range.
package com.ralnoro.text;

public class PictureOptions {

	private final char fill;
	private final String prefix;
	private final double mult;
	private final boolean noedit;

	public PictureOptions(char fill, String prefix, double mult, boolean noedit) {
		this.fill = fill;
		this.prefix = prefix == null ? "" : prefix;
		this.mult = mult;
		this.noedit = noedit;
	}

	public char getFill() {
		return fill;
	}

	public String getPrefix() {
		return prefix;
	}

	public double getMult() {
		return mult;
	}

	public boolean isNoedit() {
		return noedit;
	}
}
