// Stand-in for the platform's information service login.
package com.ralnoro.services.information.metadata;

public interface LoginInterface extends MetadataInterface {
}
