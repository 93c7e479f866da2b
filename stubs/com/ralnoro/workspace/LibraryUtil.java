// Stand-in for the platform's the library lookup utilities.
package com.ralnoro.workspace;

public class LibraryUtil {
}
