// Stand-in for the platform's the message dialog utilities.
package com.ralnoro.workspace;

public class MessageUtil {
}
