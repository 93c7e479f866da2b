package com.ralnoro.analytics.eminer.components;

/**
 * <p>
 * Factory for interpreted components defined in the merged XML component
 * definitions
 * </p>
 * 
 */
public interface ComponentFactory
{
   /**
    * Retrieves the components featured in this factory
    * 
    * @return ComponentMap of components
    * @throws ComponentFactoryException
    */
   public abstract ComponentMap getComponents() throws ComponentFactoryException;
}
