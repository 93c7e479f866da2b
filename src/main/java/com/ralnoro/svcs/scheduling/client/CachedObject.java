package com.ralnoro.svcs.scheduling.client;

import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.config.AbstractFactoryBean;

/**
 * A <code>FactoryBean</code> for objects that are already populated inside a <code>Map<String, Object</code>.
 */
public class CachedObject extends AbstractFactoryBean
{
   // Constants
   private static final String SCHEDULING_CLIENT_REGION = "scheduling_client_region";

   // Private Attributes
   private static final Logger logger = Logger.getLogger(CachedObject.class);

   // Properties
   private Class<?> klass;
   private Map<String, Object> cache;
   private String key;
   
   /* (non-Javadoc)
    * @see org.springframework.beans.factory.support.AbstractFactoryBean#createInstance()
    */
   @Override
   protected Object createInstance() throws Exception
   {
      // Spring calls this when it builds the bean, so the map must already hold the entry by then.
      // A missing key gives null. Because AbstractFactoryBean is a singleton by default, the first
      // value read is kept even if the map changes later.
      return cache.get(key);
   }

   /* (non-Javadoc)
    * @see org.springframework.beans.factory.FactoryBean#getObjectType()
    */
   public Class<?> getObjectType() {
      // If no class is set, Spring sees this bean only as Object, so lookups by a specific type
      // will not find it.
      return klass != null ? klass : Object.class;
   }

   /**
    * @param klass the klass to set
    */
   public void setClass(Class<?> klass)
   {
      this.klass = klass;
   }


   /**
    * @param cache
    *           the cache to set
    */
   public void setCache(Map<String, Object> cache)
   {
      this.cache = cache;
   }

   /**
    * @param key
    *           the key to set
    */
   public void setKey(String key)
   {
      this.key = key;
   }
}
