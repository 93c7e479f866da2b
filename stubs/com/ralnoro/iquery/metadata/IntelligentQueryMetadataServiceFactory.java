// Stand-in for the platform's IntelligentQueryMetadataServiceFactory: makes metadata services.
package com.ralnoro.iquery.metadata;

public final class IntelligentQueryMetadataServiceFactory {
	private IntelligentQueryMetadataServiceFactory() {
	}

	public static IntelligentQueryMetadataServiceInterface newService() throws MetadataException {
		return new IntelligentQueryMetadataService();
	}
}
