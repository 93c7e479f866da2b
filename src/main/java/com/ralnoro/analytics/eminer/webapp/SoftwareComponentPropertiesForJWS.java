package com.ralnoro.analytics.eminer.webapp;

import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import java.util.Map;
import java.util.Properties;

/**
 * Extends SoftwareComponentProperties for Enterprise Miner Java Web Start WebApp
 */
public class SoftwareComponentPropertiesForJWS extends SoftwareComponentProperties
{
  /**
   * Static fields: the two-argument constructor sets them for all instances, and the no-argument
   * constructor then reads them during initialize().
   */
  private static ConfigurationServiceInterface configService;
  private static String componentName;
  public static final String KEY_SAS_ENVIRONMENT = "sas.env.definition.location";
  public static final String KEY_SAS_ENVIRONMENT_LOCK = "dminemid.lock.environment";
  public static final String KEY_DEFAULT_ENVIRONMENT = "dminemid.default.environment";
  public static final String KEY_MAX_HEAP_SIZE = "dminemid.max.heap.size";
  public static final String KEY_KEEP_ALIVE_SEC_CNTXT = "dminemid.keepaliveperiod.securitycontext";
  public static final String KEY_KEEP_ALIVE_STATEFUL = "dminemid.keepaliveperiod.statefulservice";
  public static final String KEY_KEEP_ALIVE_IWA = "dminemid.keepaliveperiod.iwa";
  public static final String KEY_KEEP_ALIVE_TARGET_WIP = "dminemid.keepalivetarget.wip";
  public static final String KEY_KEEP_ALIVE_TARGET_EM = "dminemid.keepalivetarget.em";
  public static final String KEY_IMPORTGROUP_CONTENT = "dminemid.importgroup.content";
  public static final String KEY_IMPORTGROUP_WIP = "dminemid.importgroup.wip";
  public static final String KEY_IMPORTGROUP_EM = "dminemid.importgroup.em";
  public static final String KEY_INJECT_ENVIRONMENT = "dminemid.inject.sas.environment";
  // VM Argument 
  public static final String KEY_WIP_SERVICE_REGISTRY_URL = "wip.service.registry.url";

  public static final String ENTERPRISE_MINER_VERSION = "15.1";
  public static final String JNLP_VERSION_ID = "x-java-jnlp-version-id";

  /**
   * Constructor
   * Set the configuration service and the name of the software component for this class
   * @param cs Configuration service
   * @param swComponentName Name of the software component for this class
   */
  public SoftwareComponentPropertiesForJWS(ConfigurationServiceInterface cs, String swComponentName)
  {
    configService  = cs;
    componentName = swComponentName;
  }

  /**
   * Create with the two-argument constructor first; otherwise the static service is null and
   * initialize() leaves options and VM arguments null.
   */
  public SoftwareComponentPropertiesForJWS()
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
    // No settings means no options are set at all, not even the defaults below.
    if(null == props)
    {
      return;
    }
    Properties options = super.getOptions();
    String val = null;
    // Each setting falls back to a default when absent, so every option key below is present
    // whenever settings were read.
    val = props.getProperty("App.JWS.MaxHeapSize", "1024m");
    options.setProperty(KEY_MAX_HEAP_SIZE, val);

    val = props.getProperty("App.JWS.EnvironmentURL", "");
    options.setProperty(KEY_SAS_ENVIRONMENT, val);

    val = props.getProperty("App.JWS.DefaultSASEnvironment", "default");
    options.setProperty(KEY_DEFAULT_ENVIRONMENT, val);

    val = props.getProperty("App.JWS.LockEnvironment", "false");
    options.setProperty(KEY_SAS_ENVIRONMENT_LOCK, val);

    val = props.getProperty("App.JWS.KeepAlivePeriod.SecurityContext", "10");
    options.setProperty(KEY_KEEP_ALIVE_SEC_CNTXT, val);

    val = props.getProperty("App.JWS.KeepAlivePeriod.StatefulService", "10");
    options.setProperty(KEY_KEEP_ALIVE_STATEFUL, val);

    val = props.getProperty("App.JWS.KeepAlivePeriod.iwa", "10");
    options.setProperty(KEY_KEEP_ALIVE_IWA, val);

    val = props.getProperty("App.JWS.InjectEnvironment", "false");
    options.setProperty(KEY_INJECT_ENVIRONMENT, val);

    //========== Following are hidden in the configuration
    val = props.getProperty(KEY_KEEP_ALIVE_TARGET_EM, "Enterprise Miner Mid-Tier Services "+ ENTERPRISE_MINER_VERSION);
    options.setProperty(KEY_KEEP_ALIVE_TARGET_EM, val);

    val = props.getProperty(KEY_KEEP_ALIVE_TARGET_WIP, "Web Infra Platfrm ClntAccss 9.4");
    options.setProperty(KEY_KEEP_ALIVE_TARGET_WIP, val);

    val = props.getProperty(KEY_IMPORTGROUP_CONTENT, "content");
    options.setProperty(KEY_IMPORTGROUP_CONTENT, val);

    val = props.getProperty(KEY_IMPORTGROUP_EM, "enterpriseminer");
    options.setProperty(KEY_IMPORTGROUP_EM, val);

    val = props.getProperty(KEY_IMPORTGROUP_WIP, "wip");
    options.setProperty(KEY_IMPORTGROUP_WIP, val);
    //======== End of hiding
  }

  /**
   * Obtain Java VM arguments from the configuration service properties for the software component of this class 
   * @param props Configuration service properties for the software component of this class 
   */
  void obtainVMArgs(Properties props)
  {
    // Null settings and an absent or empty VMArguments string both leave the VM argument set
    // empty.
    String val = null==props? "": props.getProperty("App.JWS.VMArguments", "");
    if(val.length()>0)
    {
      Properties vmArgs = super.getVMArgs();
      // Uses the "name=value;name=value" format parsed by parseProperties.
      Properties jwsVMArgs = parseProperties(val);

      for(Map.Entry<Object,Object>  e : jwsVMArgs.entrySet())
      {
        // parseProperties stores only strings, so these casts hold.
        vmArgs.setProperty((String)e.getKey(), (String)e.getValue());
      }
    }
  }
}
