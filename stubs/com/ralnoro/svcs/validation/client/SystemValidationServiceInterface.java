// Stand-in for the platform's system validation service: reports the licensed site information of the analytics server.
package com.ralnoro.svcs.validation.client;

public interface SystemValidationServiceInterface {

	SASSite getSiteInformation();
}
