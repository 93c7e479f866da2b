package com.ralnoro.swing.login.discovery;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * This is an abstract <code>EnvironmentDiscoveryInterface</code> that loads a
 * properties file and searches for a key that identifies a SAS 9 environment
 * definition URL. Once that URL is identified, it is added to the result list.
 * 
 * <p>The source of the properties file and its encoding are defined by
 * subclasses.
 * 
 * @see com.ralnoro.swing.login.discovery.EnvironmentDiscoveryInterface
 */
public abstract class PropertiesFileDiscovery implements
    EnvironmentDiscoveryInterface {


  //*************************************************************************
  // LOGGER
  //*************************************************************************


  private static final Logger logger =
      Logger.getLogger(PropertiesFileDiscovery.class);


  //*************************************************************************
  // INSTANCE VARIABLES
  //*************************************************************************


  /**
   * The name of the properties file key to check
   */
  protected String key;


  //*************************************************************************
  // PUBLIC CONSTRUCTOR
  //*************************************************************************


  /**
   * Create a new <code>PropertiesFileDiscovery</code> with the key to check in
   * the properties file
   * 
   * @param key
   *          The key to check
   */
  public PropertiesFileDiscovery (String key)
  {
    this.key = key;
  }


  //*************************************************************************
  // PROPERTIES
  //*************************************************************************


  /**
   * Returns the properties <code>File</code> to use during the discovery or
   * <code>null</code> if no such properties file can be located
   * 
   * @return The properties <code>File</code> to parse
   */
  protected abstract File getFile ();

  /**
   * Returns the character encoding in which the properties file was written.
   * This is used to read the data from the file object before the entries are
   * identified.
   * 
   * @return The encoding to use on the properties file
   */
  protected abstract String getFileEncoding ();


  //*************************************************************************
  // PUBLIC METHODS
  //*************************************************************************


  /**
   * @see com.ralnoro.swing.login.discovery.EnvironmentDiscoveryInterface#getEnvironmentURLs(java.util.List)
   */
  public List<URL> getEnvironmentURLs (List<URL> list)
  {
    // Every early return below still hands back this list, so the caller always gets a list even
    // when nothing is found.
    if (list == null)
    {
      list = new ArrayList<URL>();
    }

    // A null file means the subclass could not locate one; this is treated as nothing found and is
    // not logged.
    final File file = getFile();
    if (file == null)
    {
      return list;
    }

    if (!file.exists())
    {
      logger.debug("Properties file [" + file.getAbsolutePath()
          + "] does not exist");
      return list;
    }

    if (!file.canRead())
    {
      logger.debug("Properties file [" + file.getAbsolutePath()
          + "] is not readable");
      return list;
    }

    // Any read or parse failure is caught further down, so a bad file adds nothing and never stops
    // the other delegates.
    try
    {
      logger.debug("Checking properties file [" + file.getAbsolutePath() + "]");

      Properties p = new Properties();
      // The file is read line by line with the subclass's encoding instead of Properties.load,
      // which would read a stream as ISO-8859-1 and apply escape rules.
      BufferedReader br =
          new BufferedReader(new InputStreamReader(new FileInputStream(file),
              getFileEncoding()));
      try
      {
        String line = null;
        while ((line = br.readLine()) != null)
        {
          // Only lines that start with '#' are comments; a line with leading spaces before '#' is
          // parsed as an entry.
          if (line.startsWith("#"))
          {
            continue;
          }
          // The line is split at the first '=', so a value may itself contain '='; for example
          // "K=a=b" gives key "K" and value "a=b".
          int mark = line.indexOf('=');
          if (mark < 0)
          {
            String key = line.trim();
            if (key.length() == 0)
            {
              continue;
            }
            // A line with no '=' becomes a key with an empty value, which filterURL will later
            // reject.
            p.setProperty(key, "");
          }
          else
          {
            // Later duplicate keys overwrite earlier ones, so the last occurrence of the key wins.
            p.setProperty(line.substring(0, mark).trim(), line
                .substring(mark + 1).trim());
          }
        }
      }
      finally
      {
        // Closing in finally releases the file even when reading fails partway.
        br.close();
      }

      String value = p.getProperty(key);
      if (value != null)
      {
        // The value is already trimmed, so this extra trim changes nothing for parsed entries.
        URL url = DiscoveryUtil.filterURL(value.trim());
        if (url != null)
        {
          logger.debug("  found URL [" + url + "]");
          list.add(url);
        }
      }
    }
    catch (Throwable t)
    {
      // Throwable is caught, so errors as well as exceptions are only logged here.
      logger.debug(
          "Properties file [" + file.getAbsolutePath()
              + "] could not be loaded", t);
    }

    return list;
  }
}
