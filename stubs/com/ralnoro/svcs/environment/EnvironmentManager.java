// Stand-in for the platform's environment manager: the deployment environments known to a client, by name.
package com.ralnoro.svcs.environment;

import java.util.Map;

public interface EnvironmentManager {

	Map<String, Environment> getEnvironments();
}
