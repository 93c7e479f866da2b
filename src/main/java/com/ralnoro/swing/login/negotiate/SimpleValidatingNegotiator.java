package com.ralnoro.swing.login.negotiate;

import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.swing.login.LoginProxyFactory;

import java.util.Map;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * This is an implementation of
 * <code>EnvironmentNegotiatorInterface</code> that checks for the presence
 * of certain service names and interfaces before validating a SAS 9
 * environment. The list of names can be specified via
 * <tt>String</tt> names and the list of classes can be specified via a list
 * of <tt>Class</tt> objects.
 * 
 * <p>The algorithm functions by using the implementation-defined
 * <tt>ServiceRegistryInterface.getAllServices()</tt> method and scanning
 * that list for services providing the expected names and interfaces. If
 * all are present and no exceptions occur, the environment is added to the
 * negotiator's return set.
 * 
 * @see com.ralnoro.swing.login.discovery.EnvironmentDiscoveryInterface
 */
public class SimpleValidatingNegotiator extends ValidatingNegotiator {


  //*************************************************************************
  // LOGGER
  //*************************************************************************


  private static final Logger logger =
      Logger.getLogger(SimpleValidatingNegotiator.class);


  //*************************************************************************
  // INSTANCE VARIABLES
  //*************************************************************************


  private String[] names;
  /**
   * Interface classes are stored by name, because the registry reports the service interface as a
   * string.
   */
  private String[] interfaces;


  //*************************************************************************
  // CONSTRUCTORS
  //*************************************************************************


  /**
   * Create a new <code>SimpleValidatingNegotiator</code> with the specified
   * list of service names to check and the default factory
   * 
   * @param names
   *          The list of names to check
   */
  public SimpleValidatingNegotiator (String[] names)
  {
    // The cast picks the three-argument constructor, which leaves the interface list null instead
    // of making an empty varargs array.
    this(null, names, (Class<?>[])null);
  }

  /**
   * Create a new <code>SimpleValidatingNegotiator</code> with the specified
   * list of interface classes to check and the default factory
   * 
   * @param interfaces
   *          The list of classes to check
   */
  public SimpleValidatingNegotiator (Class<?>... interfaces)
  {
    this(null, null, interfaces);
  }

  /**
   * Create a new <code>SimpleValidatingNegotiator</code> with the specified
   * list of service names and interface classes to check and the default
   * factory
   * 
   * @param names
   *          The list of names to check
   * @param interfaces
   *          The list of classes to check
   */
  public SimpleValidatingNegotiator (String[] names, Class<?>... interfaces)
  {
    this(null, names, interfaces);
  }

  /**
   * Create a new <code>SimpleValidatingNegotiator</code> with the specified
   * factory object and list of service names to check
   * 
   * @param factory
   *          The factory object to use
   * @param names
   *          The list of names to check
   */
  public SimpleValidatingNegotiator (LoginProxyFactory factory, String[] names)
  {
    // The cast passes a null interface array, so the interface check has nothing to require.
    this(factory, names, (Class<?>[])null);
  }

  /**
   * Create a new <code>SimpleValidatingNegotiator</code> with the specified
   * factory object and list of interface classes to check
   * 
   * @param factory
   *          The factory object to use
   * @param interfaces
   *          The list of classes to check
   */
  public SimpleValidatingNegotiator (LoginProxyFactory factory,
      Class<?>...interfaces)
  {
    this(factory, null, interfaces);
  }

  /**
   * Create a new <code>SimpleValidatingNegotiator</code> with the specified
   * factory object and list of service names and interface classes to check
   * 
   * @param factory
   *          The factory object to use
   * @param names
   *          The list of names to check
   * @param interfaces
   *          The list of classes to check
   */
  public SimpleValidatingNegotiator (LoginProxyFactory factory, String[] names,
      Class<?>...interfaces)
  {
    // A null factory is replaced with the default instance by the superclass.
    super(factory);

    this.names = names;

    if (interfaces == null)
    {
      this.interfaces = null;
    }
    else
    {
      this.interfaces = new String[interfaces.length];
      for (int i = 0; i < interfaces.length; i++)
      {
        // The class's fully qualified name is compared as an exact string with the registry's
        // reported interface.
        this.interfaces[i] = interfaces[i].getName();
      }
    }
  }


  //*************************************************************************
  // PROTECTED METHODS
  //*************************************************************************


  @Override
  protected boolean validate (ServiceRegistryInterface registry)
      throws Exception
  {
    // Grab registry services
    Map<String, RegisteredService> m = registry.getAllServices();

    // Gather sets for names and interfaces
    TreeSet<String> nameSet = new TreeSet<String>();
    // Null or empty name and interface lists require nothing, so an empty requirement passes.
    if (names != null)
    {
      for (String n : names)
      {
        // The set removes duplicate requirements, so each name only needs to be found once.
        nameSet.add(n);
      }
    }

    TreeSet<String> interfaceSet = new TreeSet<String>();
    if (interfaces != null)
    {
      for (String i : interfaces)
      {
        interfaceSet.add(i);
      }
    }

    // Start removing any names and interfaces found in the registry
    for (RegisteredService svc : m.values())
    {
      // Each service can satisfy one required name and one required interface at once; whatever is
      // left in the sets was not found.
      nameSet.remove(svc.getName());
      interfaceSet.remove(svc.getServiceInterface());
    }

    boolean valid = true;

    // Both sets are checked before returning, so the debug log lists every missing item, not just
    // the first.
    if (!nameSet.isEmpty())
    {
      valid = false;
      if (logger.isDebugEnabled())
      {
        logger.debug("Missing service names:");
        for (String n : nameSet)
        {
          logger.debug("   " + n);
        }
      }
    }

    if (!interfaceSet.isEmpty())
    {
      valid = false;
      if (logger.isDebugEnabled())
      {
        logger.debug("Missing service classes:");
        for (String n : interfaceSet)
        {
          logger.debug("   " + n);
        }
      }
    }

    return valid;
  }
}
