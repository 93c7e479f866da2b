package com.ralnoro.workspace;

import com.ralnoro.metadata.remote.PhysicalTable;

import java.rmi.RemoteException;
import java.util.regex.Pattern;

public final class DBMSNamesUtil {

    /** A standard name: a letter or underscore, then letters, digits or underscores, 32 characters at most. */
    private static final Pattern STANDARD_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]{0,31}");

    private DBMSNamesUtil() {
    }

    private static String quote(String name) {
        // Embedded quotes are doubled: O'Neil becomes 'O''Neil'.
        return "'" + name.replace("'", "''") + "'";
    }

    /** The name as a string literal, for comparing with names stored in the dictionary tables. */
    public static String getQuotedString(String name) {
        return quote(name);
    }

    /**
     * The name as written in code: a name literal when it is not a standard name.
     *
     * @param asString true for a string literal instead
     */
    public static String getQuotedString(String name, boolean asString) {
        if (asString) {
            return quote(name);
        }
        // "my table" becomes 'my table'n, while "sales_2" stays as it is; a 33-character name is
        // quoted because it is too long.
        return STANDARD_NAME.matcher(name).matches() ? name : quote(name) + "n";
    }

    /** The table's name as written in code: a name literal when the table's name is quoted. */
    public static String getQuotedString(String name, PhysicalTable table) throws RemoteException {
        // Whether to quote depends on the table's own name, not on the name passed in.
        return isTableQuoted(table) ? quote(name) + "n" : name;
    }

    /** True when the table's name is not a standard name and must be written as a name literal. */
    public static boolean isTableQuoted(PhysicalTable table) throws RemoteException {
        String name = table.getSASTableName();
        // A table without a name counts as standard, so it is not quoted.
        return name != null && !STANDARD_NAME.matcher(name).matches();
    }
}
