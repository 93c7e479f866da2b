// Stand-in for the platform's format description: holds a format's base name, description and example text.
package com.ralnoro.models.formats;

public class FormatDescription {
	private String baseFormatName;

	private String description;

	private String example;

	public String getBaseFormatName() {
		return baseFormatName;
	}

	public void setBaseFormatName(String baseFormatName) {
		this.baseFormatName = baseFormatName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExample(String example) {
		this.example = example;
	}
}
