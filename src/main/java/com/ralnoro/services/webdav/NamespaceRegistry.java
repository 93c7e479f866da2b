/*
 * Maps names to namespace strings in a chain of registries: each lookup checks its own table first
 * and then asks the parent, so a local entry shadows an inherited one with the same name.
 */
package com.ralnoro.services.webdav;

import com.ralnoro.codepolicy.SASScope;

import java.util.Hashtable;

@SASScope public class NamespaceRegistry
{
  private Hashtable map = new Hashtable (); // Map from String to String
  private NamespaceRegistry _parent = null;

  public NamespaceRegistry()
  {
  }

  public NamespaceRegistry(NamespaceRegistry parent)
  {
    _parent = parent;
  }

  public void register (String name, String obj)
  {
    map.put (name, obj);
  }

  public void unregister (String name)
  {
    map.remove (name);
  }

  public String lookup (String name)
    throws IllegalArgumentException
  {
    String ns = (String) map.get (name);

    if (ns == null && _parent != null)
    {
      // The recursion walks the whole parent chain; a miss at every level ends in an exception
      // rather than a null return.
      ns = _parent.lookup(name);
    }

    if (ns == null)
      throw new IllegalArgumentException ();

    return ns;
  }
}
