package com.ralnoro.swing.login.negotiate;

import com.ralnoro.svcs.environment.Environment;
import com.ralnoro.svcs.environment.EnvironmentManager;
import com.ralnoro.svcs.environment.xml.XmlEnvironmentManager;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.swing.login.LoginProxyFactory;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This is an implementation of <code>EnvironmentNegotiatorInterface</code>
 * that validates membership of a 9.4 platform version. The list of
 * members is returned from a SAS 9 environment manager.
 * 
 * When negotiating, a proxy is generated to the service registry of each
 * member. If anything is considered wrong w/ an environment (the proxy
 * cannot be created or used, or the environment is invalid), that
 * environment is left out of the result list. Although the details
 * of the validation are left blank, each member is tested for the
 * platform version and then passed through the
 * {@link #validate(com.ralnoro.svcs.registry.client.ServiceRegistryInterface)
 * validate()} method for additional checks.
 * 
 * <p><b>Note:</b> The {@link #getEnvironments(URL, List) getEnvironments()}
 * method only adds to the <tt>List</tt> argument.
 * 
 * @see com.ralnoro.svcs.registry.client.ServiceRegistryInterface
 */
public class ValidatingNegotiator implements EnvironmentNegotiatorInterface {


  //*************************************************************************
  // LOGGER
  //*************************************************************************


  /**
   * This class logger based on Apache's <tt>log4j</tt> project.
   */
  private static final Logger logger =
      Logger.getLogger(ValidatingNegotiator.class);


  //*************************************************************************
  // STATIC CONSTANTS
  //*************************************************************************


  /** The platform version supported. */
  private static final String ASSOCIATED_PLATFORM_VERSION = "9.4";


  //*************************************************************************
  // INSTANCE VARIABLES
  //*************************************************************************


  /** The factory to apply */
  private final LoginProxyFactory factory;


  //*************************************************************************
  // CONSTRUCTORS
  //*************************************************************************


  /**
   * Creates a new ValidatingNegotiator based on the default factory
   */
  public ValidatingNegotiator ()
  {
    // Passing null selects the default factory in the other constructor.
    this(null);
  }

  /**
   * Creates a new ValidatingNegotiator based on the specified factory
   * @param factory
   *          The factory to use, or <code>null</code> for the default factory
   */
  public ValidatingNegotiator (LoginProxyFactory factory)
  {
    // The default factory is fetched once here, so later changes to the default do not affect this
    // negotiator.
    this.factory = (factory == null) ? LoginProxyFactory.getDefaultInstance() : factory;
  }


  //*************************************************************************
  // NEGOTIATE METHOD
  //*************************************************************************


  /**
   * @see com.ralnoro.swing.login.negotiate.EnvironmentNegotiatorInterface#getEnvironments(java.net.URL,
   *      java.util.List)
   */
  public List<Environment> getEnvironments (URL url, List<Environment> list)
  {
    if (list == null)
    {
      list = new ArrayList<Environment>();
    }

    // Grab environments from this manager
    logger.debug("Negotiating with environment manager...");
    // Building the manager is outside the per-environment try, so a failure here goes to the
    // caller instead of skipping one environment.
    EnvironmentManager mgr = new XmlEnvironmentManager(url.toString());
    Map<String, Environment> map = mgr.getEnvironments();

    // Each environment is checked on its own; a failure only leaves out that environment.
    for (Environment e : map.values())
    {
      logger.debug("Validating member environment " + e.getName() + "...");
      try
      {
        // Check if platform is compatible with this negotiator
        if (!e.getPlatformVersion().equals(ASSOCIATED_PLATFORM_VERSION))
        {
          if (logger.isDebugEnabled())
          {
            logger.debug("Incompatible platform version: "
                + e.getPlatformVersion());
            logger.debug("  ...failed");
          }
          continue;
        }

        // Now try to connect to the service registry for this environment
        ServiceRegistryInterface registry =
            factory.newDirectServiceProxy(
              e.getServiceRegistry(), ServiceRegistryInterface.class);
        boolean proxyUsable = true;
        try
        {
          // Run a query to make sure the proxy was really created
          registry.getServiceByInterface(ServiceRegistryInterface.class
              .getName());
        }
        catch (Exception ex)
        {
          logger
              .debug(
                "Basic registry access attempt failed - proxy was not usable",
                ex);
          // A failed test call rejects the environment without running validate.
          proxyUsable = false;
        }

        // See if this target is valid
        if (proxyUsable && validate(registry))
        {
          logger.debug("  ...passed");
          list.add(e);
        }
        else
        {
          logger.debug("  ...failed");
        }
      }
      catch (Throwable t)
      {
        // Could be anything - environment is invalid
        logger.debug("  ...exception occurred", t);
      }
    }

    return list;
  }


  //*************************************************************************
  // VALIDATION METHOD
  //*************************************************************************


  /**
   * The actual validation method for the environment. This
   * implementation simply returns {@code true} for every environment
   * being analyzed. Subclasses may implement specific details on this
   * method to change the result.
   * @param registry
   *          The already-connected registry to a single environment
   * @return {@code True} if the environment validates
   * @throws Exception
   *           If any exception occurs, it is assumed that the
   *           environment does not pass validation
   */
  protected boolean validate (ServiceRegistryInterface registry)
      throws Exception
  {
    // The base class accepts every environment that passes the version and proxy checks.
    return true;
  }


  //*************************************************************************
  // PUBLIC ACCESS METHOD
  //*************************************************************************


  /**
   * This is a public proxy to the <tt>validate()</tt> method.
   * @param registry
   *          The already-connected registry to a single environment
   * @return {@code True} if the environment validates
   * @throws Exception
   *           If any exception occurs, it is assumed that the
   *           environment does not pass validation
   * @see #validate(com.ralnoro.svcs.registry.client.ServiceRegistryInterface)
   */
  public final boolean validateTarget (ServiceRegistryInterface registry)
      throws Exception
  {
    // This final method lets callers outside the class run a subclass's validate without going
    // through getEnvironments.
    return validate(registry);
  }
}
