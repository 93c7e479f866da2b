// Stand-in for the platform's the workspace metadata utilities.
package com.ralnoro.workspace.metadata;

public class WsMetadataUtil {
}
