/*
 * Walks a WebDAV tree one level at a time with depth-1 requests, recursing into members whose
 * resourcetype is COLLECTION. getResources collects filter-accepted members as one-entry maps of
 * path to property map, and getChildrenList builds nested lists of member URLs. Both move the one
 * DAVResource passed in with setPath, so its path ends at the last collection visited.
 * getResources keeps its property names in static fields that persist across calls.
 */
package com.ralnoro.services.webdav;

import com.ralnoro.codepolicy.SASScope;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.webdav.lib.Property;

/**
 * Contains the implementation of WebDAV service support.
 */

@SASScope
public class ResourceFinder {

    public static void getResources(DAVResource thisres,
                                    ResourceFilter filter,
                                    List results, boolean checkOnly) {
        // The names are read from the filter only while propNamesList is null, so the first call
        // that gets a list fixes them for every later call, whatever filter that call passes; a
        // null list returns at once.
        if (propNamesList == null) {
            propNamesList = filter.getPropertyList();
            if (propNamesList == null) {
                return;
            }
            if (propNamesList.isEmpty()) {
                allProperties = true;
            } else {
                allProperties = false;
                // always add resource type
                if (!propNamesList.contains("{DAV:}resourcetype")) {
                    propNamesList.add("{DAV:}resourcetype");
                }
                propNames = new PropertyName[propNamesList.size()];
                for (int i=0; i<propNames.length; i++) {
                    propNames[i] = new PropertyName((String)propNamesList.get(i));
                }
            }
        }

        try {
            Property[] pp;
            // Depth 1 returns this resource plus its direct members; the caller's depth is put
            // back afterwards.
            int savedDepth = thisres.getDepth();
            thisres.setDepth(1);
            if (allProperties) {
                pp = thisres.getProperties();
            } else {
                pp = thisres.getProperties(propNames);
            }
            thisres.setDepth(savedDepth);
            Map rMap = Utils.transformProperties(thisres.getURL().toString(), pp, 1);

            String thisPath = thisres.getPath();
            Iterator rIter = rMap.entrySet().iterator();
            while (rIter.hasNext()) {
                Map.Entry me = (Map.Entry)rIter.next();
                String path = (String)me.getKey();
                // The response includes the resource itself, which is skipped so it is not
                // searched again.
                if (Utils.isSameUrl(path, thisPath)) {
                    continue;
                }
                Map pMap = (Map)me.getValue();
                if (filter.accept(pMap)) {
                    Map m = new HashMap();
                    m.put(path, pMap);
                    results.add(m);
                    // With checkOnly, an accepted collection is reported but not descended into,
                    // while rejected collections are always searched.
                    if (!checkOnly) {
                        if ("COLLECTION".equals(pMap.get("{DAV:}resourcetype"))) {
                            thisres.setPath(path);
                            getResources(thisres, filter, results, checkOnly);
                        }
                    }
                } else {
                    if ("COLLECTION".equals(pMap.get("{DAV:}resourcetype"))) {
                        thisres.setPath(path);
                        getResources(thisres, filter, results, checkOnly);
                    }
                }
            }
        } catch (DAVException ex) {
            // Errors are only printed, so results keeps whatever was added before the failure.
            ex.printStackTrace();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    public static String extractPath(String url) {
        String path;
        int p1 = url.indexOf("://");
        if (p1 != -1) {
            int p2 = url.indexOf("/", p1 + 3);
            if (p2 != -1) {
                path = url.substring(p2);
            } else {
                path = "/";
            }
        } else {
            path = url;
        }
        return path;
    }

    public static List getChildrenList(DAVResource dr, String thisurl) {
        List members = new ArrayList();
        try {
            dr.setPath(thisurl);
            String currUrl = dr.getURL().toString();
            Property[] pp = null;
            int savedDepth = dr.getDepth();
            dr.setDepth(1);
            // getProperty may return null, in which case no children are listed.
            pp = dr.getProperty("<D:resourcetype/>");
            dr.setDepth(savedDepth);
            // A collection's child list follows its URL as a nested List, added only when
            // non-empty.
            for (int i = 0; pp != null && i < pp.length; i++) {
                String newurl = Utils.transformURL(dr.getURL().toString(), pp[i].getOwningURL());
                if (! Utils.isSameUrl(newurl, currUrl)) {
                    members.add(newurl);
                    if ("COLLECTION".equals(pp[i].getPropertyAsString())) {
                        List mems = getChildrenList(dr, extractPath(newurl));
                        if (mems.size() > 0) {
                            members.add(mems);
                        }
                    }
                }
            }
        } catch (DAVException ex) {
            ex.printStackTrace();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return members;
    }

    /**
     * Null until a getResources call gets a non-null list from its filter.
     */
    static List propNamesList = null;

    static boolean allProperties;

    static PropertyName[] propNames;
}
