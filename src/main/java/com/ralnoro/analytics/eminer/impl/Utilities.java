package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Utilities for internal use by the API.
 */
public class Utilities {

  /** 
   * Converts Properties object from WIP definition to java.util.Map
   * @param properties - Map where properties will be stored
   * @param wipProperties properties defined in the WIP
   */
  public static void convertPropertisFromWIP(Map<String, String> properties, Properties wipProperties) {
    // Copies every pair into the map; a later pair with the same name overwrites an earlier one. A
    // failing put is printed and skipped, so the remaining pairs still load.
    List<NameValuePair> nvs = wipProperties.getProperty();
    for (NameValuePair nv : nvs) {
      try {
        properties.put(nv.getName(), nv.getValue());
      }
      catch (Exception e) {
        System.out.println("Error in convertPropertisFromWIP : " + e.getMessage() + " for " + nv.getName() + ":" + nv.getValue());
      }
    }
  }
  
  /**
   * Appends one NameValuePair per map entry to the list returned by wipProperties; entries already
   * in that list stay, so a key present in both ends up listed twice.
   */
  public static void convertPropertisToWIP(Map<String, String> properties, Properties wipProperties) {
    Set<String> keys = properties.keySet();
    List<NameValuePair> nvs = wipProperties.getProperty();
    for (String name : keys) {
      String value = properties.get(name);
      NameValuePair nv = new NameValuePair();
      nv.setName(name);
      nv.setValue(value);
      nvs.add(nv);
    }
  }
  
  /**
   * Reads a text file and loads its lines to a StringList
   * 
   * @param localFilename
   * @throws ApplicationException
   */
  public static StringList readTextFile(String localFilename) throws ApplicationException{
 
    StringList slist = new StringList();
    List<String> rlist = slist.getItem();

    BufferedReader br = null; 

    try {
   
      String currentLine;
   
      // Files ending in ".xml" are decoded as UTF-8; any other file is read with the platform
      // default charset through FileReader.
      if (localFilename.endsWith(".xml")) {
        
        br = new BufferedReader(new InputStreamReader(new FileInputStream(localFilename), "UTF-8"));
      }
      else {
        br = new BufferedReader(new FileReader(localFilename));
      }
   
      // Each line goes in without its terminator; an empty file yields an empty StringList.
      while ((currentLine = br.readLine()) != null) {
          rlist.add(currentLine);
      }

    } catch (FileNotFoundException e) {
      // Both a missing file and a read error surface as ApplicationException carrying only the
      // message text.
      throw new ApplicationException(e.getMessage());
    } catch (IOException e) {
      throw new ApplicationException(e.getMessage());
    } finally {
      try {
        // Closing happens on every path; a failure while closing is swallowed so it cannot replace
        // the original exception.
        if (br != null)br.close();
      } catch (IOException ex) {
        //ignore exception while closing the stream
      }
    }
    
    return slist;  
  }
}
