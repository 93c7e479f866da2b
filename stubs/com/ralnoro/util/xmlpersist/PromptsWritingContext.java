// Stand-in for the platform's prompts writing context: the document being written, its outer context and the metadata it depends on.
package com.ralnoro.util.xmlpersist;

import java.util.ArrayList;
import java.util.List;

public class PromptsWritingContext {

	private final IntegratedWritingContext outerContext;
	private final List<MetadataDescriptor> descriptors = new ArrayList<MetadataDescriptor>();

	public PromptsWritingContext() {
		this(null);
	}

	public PromptsWritingContext(IntegratedWritingContext outerContext) {
		this.outerContext = outerContext;
	}

	/** The context of the document this one is written inside, or null. */
	public IntegratedWritingContext getOuterContext() {
		return outerContext;
	}

	public void addMetadataDescriptor(MetadataDescriptor md) {
		descriptors.add(md);
	}


}
