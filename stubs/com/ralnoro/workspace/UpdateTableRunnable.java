// Stand-in for the platform's the table-update task.
package com.ralnoro.workspace;

public class UpdateTableRunnable {
}
