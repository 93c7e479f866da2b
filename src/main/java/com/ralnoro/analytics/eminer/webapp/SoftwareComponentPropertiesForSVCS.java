package com.ralnoro.analytics.eminer.webapp;

import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import java.util.Properties;

/**
 * Extends SoftwareComponentProperties for the SVCS software component
 */
public class SoftwareComponentPropertiesForSVCS extends SoftwareComponentProperties
{
  /**
   * Static, shared across instances; set by the two-argument constructor before the no-argument
   * one calls initialize().
   */
  private static ConfigurationServiceInterface configService;
  private static String componentName;
  public static final String KEY_EXTRA_DIR_PATH = "dminemid.components.extra.dir";


  /**
   * Constructor
   * Set the configuration service and the name of the software component for this class
   * @param cs Configuration service
   * @param swComponentName Name of the software component for this class
   */
  public SoftwareComponentPropertiesForSVCS(ConfigurationServiceInterface cs, String swComponentName)
  {
    configService  = cs;
    componentName = swComponentName;
  }

  public SoftwareComponentPropertiesForSVCS()
  {
    super.initialize();
  }

  /**
   * Returns the name of the software component
   * @return Name of the software component
   */
  public String getSoftwareComponentName()
  {
    return componentName;
  }

  /**
   * Returns a configuration service
   * @return Configuration service
   */
  public ConfigurationServiceInterface getConfigService()
  {
    return configService;
  }

  /**
   * Obtain options from the configuration service properties for the software component of this class
   * @param props Configuration service properties for the software component of this class
   */
  void obtainOptions(Properties props)
  {
    // The option is copied only when non-empty, so callers must treat a missing key as no extra
    // directory.
    String val = null == props? "": props.getProperty(KEY_EXTRA_DIR_PATH, "");
    if(val.length()>0)
    {
      Properties options = super.getOptions();
      options.setProperty(KEY_EXTRA_DIR_PATH, val);
    }
  }

  /**
   * Obtain Java VM arguments from the configuration service properties for the software component of this class 
   * @param props Configuration service properties for the software component of this class 
   */
  void obtainVMArgs(Properties props)
  {
  }
}
