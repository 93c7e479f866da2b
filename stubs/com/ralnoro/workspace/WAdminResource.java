// Stand-in for the platform's the management resource bundle.
package com.ralnoro.workspace;

public class WAdminResource {
}
