// Stand-in for the platform's the table property handler.
package com.ralnoro.workspace;

public class PropertyHandler {
}
