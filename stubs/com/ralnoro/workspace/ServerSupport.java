// Stand-in for the platform's the server support checks.
package com.ralnoro.workspace;

public class ServerSupport {
}
