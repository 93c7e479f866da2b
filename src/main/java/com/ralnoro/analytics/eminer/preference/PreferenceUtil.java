/*
 * Static helpers for preferences: finding a key in a list and flattening list-valued attribute
 * maps.
 */
package com.ralnoro.analytics.eminer.preference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PreferenceUtil {
	
	/**
	 * Both sides are trimmed and compared ignoring case, so " Foo " matches "foo"; an empty list
	 * gives false.
	 */
	public static boolean isKeyInList(List<String> l, String key){
		boolean has = false;
		for(String s : l){
			if(s.trim().equalsIgnoreCase(key.trim())){
				has = true;
				break;
			}
		}
		
		return has;
	}
	
	/**
	 * Keeps the first element for each key and drops null or empty lists, so {a=[x,y], b=[]}
	 * becomes {a=x}; a null map yields an empty map.
	 */
	public static Map<String,String> convertArrayListToString(Map<Object,ArrayList<String>> arrayList){
		Map<String,String> stringMap = new HashMap();
		ArrayList<String> l;
		if(arrayList != null && arrayList.size() > 0){
			Iterator<Map.Entry<Object,ArrayList<String>>>  it = arrayList.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry<Object,ArrayList<String>> entry = it.next();
				l = entry.getValue();
				if(l != null && l.size()>0) // will take the first element only
					stringMap.put((String)entry.getKey(), l.get(0));
			}
		}
		
		return stringMap;
	}
}
