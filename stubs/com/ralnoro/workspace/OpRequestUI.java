// Stand-in for the platform's the operation-request progress UI.
package com.ralnoro.workspace;

public class OpRequestUI {
}
