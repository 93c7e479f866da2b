package com.ralnoro.analytics.eminer.webapp;

import com.ralnoro.analytics.eminer.webapp.util.ResourceBundleHandler;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.text.Message;

import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Base for reading one software component's settings from the configuration service into two
 * property sets, options and VM arguments, which subclasses fill from the raw settings.
 */
public abstract class SoftwareComponentProperties
{
  private static final String className = SoftwareComponentProperties.class.getName();
  private static final String resourceBundleName = className.substring(0, className.lastIndexOf("."))+".Resources";
  private static final Logger logger = org.apache.log4j.Logger.getLogger(SoftwareComponentProperties.class);
  private Properties options;
  private Properties vmArgs;

  protected SoftwareComponentProperties() {;}

  /**
   * Does nothing while getConfigService() returns null, so getOptions() and getVMArgs() stay null
   * until a configuration service is set.
   */
  protected void initialize()
  {
    if(getConfigService() != null)
    {
      options = new Properties();
      vmArgs = new Properties();
      // readConfig may return null (no component name, or empty settings); obtainOptions and
      // obtainVMArgs are then called with null and must handle it.
      Properties props = readConfig(getSoftwareComponentName());
      // Both property sets must exist before these calls, since subclasses write into them through
      // getOptions() and getVMArgs().
      obtainOptions(props);
      obtainVMArgs(props);
      if(logger.isInfoEnabled())
      {
        logger.info(getSoftwareComponentName()+":");
        logger.info("  Options:");
        for(Object key : options.keySet()) 
        {
          logger.info("    "+ (String)key+ "="+ options.getProperty((String)key));
        }
        logger.info("  vmArgs:");
        for(Object key : vmArgs.keySet()) 
        {
          logger.info("    "+ (String)key+ "="+ vmArgs.getProperty((String)key));
        }
      }
    }
  }

  /**
   * For returning software component's options
   * @return Software component's options
   */
  public Properties getOptions()
  {
    return options;
  }

  /**
   * For returning software component's VM arguments
   * @return Software component's VM arguments
   */
  public Properties getVMArgs()
  {
    return vmArgs;
  }

  /**
   * Returns the name of the software component
   * @return Name of the software component
   */
  abstract String getSoftwareComponentName();

  /**
   * Returns a configuration service
   * @return Configuration service
   */
  public abstract ConfigurationServiceInterface getConfigService();

  /**
   * Obtain options from the configuration service properties for a software component
   * @param props Configuration service properties for a software component
   */
  abstract void obtainOptions(Properties props);

  /**
   * Obtain Java VM arguments from the configuration service properties for a software component
   * @param props Configuration service properties for a software component
   */
  abstract void obtainVMArgs(Properties props);

  /**
   * Parse a property string to create a Properties object with property name-value list
   * @param list A property string to create a Properties object with property name-value list
   * @return A Properties object with property name-value list
   */
  Properties parseProperties(String list)
  {
    if(logger.isDebugEnabled())
        logger.debug("Parsing name-value list from ["+ list+ "]");
    // Elements are separated by ';'; blank elements are skipped. Example: "a=1; b ;c=x=y" gives
    // a="1", b="" and rejects "c=x=y".
    String [] parts = list.split(";");
    Properties props = new Properties();
    for(String p: parts) 
    {
      p = p.trim();      
      if(p.length() > 0) 
      {
        // Splitting on '=' means a value containing '=' yields more than two halves and is dropped
        // with a warning.
        String[] halves = p.split("=");
        switch(halves.length)
        {
          case 1:
              // A bare name maps to an empty string value. Note "a=" also lands here, since split
              // drops trailing empty strings.
              props.put(halves[0].trim(), "");
              break;
          case 2:
              props.put(halves[0].trim(), halves[1].trim());
              break;
          default:
              logger.warn("Name-value element ["+ p+ "] rejected");
              break;
        }
      }
    }
    return props;
  }

  /**
   * Get all properties for a software component from the Configuration Service
   * @param componentName Software Component name
   * @return All properties for a software component
   */
  private Properties readConfig(String componentName)
  {
    if(null == getConfigService())
    {
      logger.warn(Message.format(ResourceBundleHandler.getRBString("warn.unable.to.find.configuration.service.fmt.txt", resourceBundleName), componentName));
      return null;
    }

    if(null == componentName)
    {
      logger.warn(Message.format(ResourceBundleHandler.getRBString("warn.unable.to.find.software.component.name.fmt.txt", resourceBundleName), "Enterprise Miner Java Web Start SoftwareComponent"));
      return null;
    }
    Properties props = getConfigService().getSettings(componentName);
    // A null or empty settings object is treated alike, so subclasses never receive empty
    // settings.
    if(null == props || true && props.isEmpty())
    {
      logger.warn(Message.format(ResourceBundleHandler.getRBString("warn.unable.to.obtain.configuration.properties.fmt.txt", resourceBundleName), componentName));
      return null;
    }
    return props;
  }
}
