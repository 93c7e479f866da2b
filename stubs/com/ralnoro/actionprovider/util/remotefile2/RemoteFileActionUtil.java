// SKELETON
package com.ralnoro.actionprovider.util.remotefile2;

public class RemoteFileActionUtil {
}
