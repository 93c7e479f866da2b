package com.ralnoro.workspace.mgmt.visuals;

public final class Server {

    private Server() {
    }

    /** The text between the first <tag> (or <tag ...>) and its </tag> in the XML, or "" when the tag is missing. */
    public static String getXMLTagStringValue(String xml, String tag) {
        if (xml == null) {
            return "";
        }
        // The trailing '>' here, or the space below, stops "<a" from matching a longer tag such as
        // "<ab>".
        int open = xml.indexOf("<" + tag + ">");
        int start;
        if (open >= 0) {
            // This skips '<', the tag and '>'. For tag "a" in "<a>x</a>", start is 3, the end tag
            // is found at 4, and the result is "x".
            start = open + tag.length() + 2;
        } else {
            open = xml.indexOf("<" + tag + " ");
            if (open < 0) {
                return "";
            }
            start = xml.indexOf('>', open) + 1;
            // A start of 0 means no '>' was found. A '/' just before '>' marks a self-closing
            // element, which has no text.
            if (start == 0 || xml.charAt(start - 2) == '/') {
                return "";
            }
        }
        int end = xml.indexOf("</" + tag + ">", start);
        return end < 0 ? "" : xml.substring(start, end);
    }
}
