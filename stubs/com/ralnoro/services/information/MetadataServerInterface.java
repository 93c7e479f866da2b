// Stand-in for the platform's information service metadata server.
package com.ralnoro.services.information;

public interface MetadataServerInterface extends ServerInterface {
}
