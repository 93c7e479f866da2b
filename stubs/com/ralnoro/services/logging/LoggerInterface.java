// Stand-in for the platform's services logger.
package com.ralnoro.services.logging;

public interface LoggerInterface {
}
