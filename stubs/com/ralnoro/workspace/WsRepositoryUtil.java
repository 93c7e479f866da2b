// Stand-in for the platform's the repository utilities.
package com.ralnoro.workspace;

public class WsRepositoryUtil {
}
