// Stand-in for the platform's the DBMS name utilities.
package com.ralnoro.workspace;

public class DBMSNamesUtil {
}
