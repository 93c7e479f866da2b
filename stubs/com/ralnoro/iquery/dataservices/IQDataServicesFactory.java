// Stand-in for the platform's IQDataServicesFactory: makes data services.
package com.ralnoro.iquery.dataservices;

public final class IQDataServicesFactory {
	private IQDataServicesFactory() {
	}

	public static IQDataServices newService() throws DataServicesException {
		return new IQDataServices();
	}
}
