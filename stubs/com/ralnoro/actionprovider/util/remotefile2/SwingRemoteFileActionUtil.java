// Stand-in for the platform's Swing remote file action helper: the remote file action helper used by Swing selectors.
package com.ralnoro.actionprovider.util.remotefile2;

public class SwingRemoteFileActionUtil extends RemoteFileActionUtil {

	public SwingRemoteFileActionUtil() {
	}
}
