/*
 * Checks job names: a name is valid when it is not null, not blank, and holds none of the
 * characters in INVALID_CHARS.
 */
package com.ralnoro.scheduler.api.servers.sasjfs;

public class SASJFSJob
{
    private static final String INVALID_CHARS = "][:;)(#$/\\|\"'<>*?";

    private SASJFSJob()
    {
    }

    public static String getInValidChars()
    {
        return INVALID_CHARS;
    }

    public static boolean isValidName(String name)
    {
        // Only blank names are refused here, so "  a" is accepted with its leading spaces.
        if (name == null || name.trim().length() == 0)
            return false;
        for (int i = 0; i < name.length(); i++)
        {
            // Every character is checked: "x/y" is refused, while "a b" is accepted because a
            // space is not in the list.
            if (INVALID_CHARS.indexOf(name.charAt(i)) >= 0)
                return false;
        }
        return true;
    }
}
