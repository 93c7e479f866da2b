/*
 * Holds one product's id, name key, bundle name and status, and turns the name and status into
 * display text through a chain of property bundles. The constructor and setters store raw values,
 * while applyResource builds the bundle chain and fills the localized copies, which are what
 * getProductName and getProductStatus return. updateProductStatus reuses the bundle that
 * applyResource built, so applyResource must run first. The bundle and the applied flag are
 * transient, so after deserialization the bundle is null and the flag is false.
 */
package com.ralnoro.analytics.eminer.components;

import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;

import java.io.Serializable;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ProductInfo implements Serializable
{
   private static Logger logger = Logger.getLogger(ProductInfo.class);

   /**
    * Raw status values; getStatusKeyForLocalization maps each one, ignoring case, to a bundle key
    * such as product.status.licensed.txt.
    */
   public static final String PRODUCT_LICENSED = "Licensed";
   public static final String PRODUCT_NOT_LICENSED = "No License";
   public static final String PRODUCT_INSTALLED = "Installed";

   private static final long serialVersionUID = 1;

   private String _productId;
   private String _productName;
   private String _productNameLocalized;
   private String _productResource;
   private String _productStatus;
   private String _productStatusLocalized;

   /**
    * Not serialized: a deserialized instance has no bundle until applyResource runs again.
    */
   private transient boolean _resourceApplied = false;
   private transient ResourceBundle _resourceBundle = null;

   public ProductInfo()
   {
   }

   /**
    * The localized fields start as copies of the raw name and status, so the getters return usable
    * text even before applyResource has run.
    */
   public ProductInfo(String id, String productName, String productResource)
   {
      _productId = id;
      _productName = productName;
      _productNameLocalized = productName;
      _productResource = productResource;
      _productStatus = PRODUCT_INSTALLED;
      _productStatusLocalized = PRODUCT_INSTALLED;
   }

   /**
    * @return Returns the productId.
    */
   public String getProductId()
   {
      return _productId;
   }

   /**
    * @param id
    *        The productId to set.
    */
   public void setProductId(String id)
   {
      _productId = id;
   }

   /**
    * @return Returns the productName.
    */
   public String getProductName()
   {
      // Returns the localized text, not the raw key passed to setProductName, so after
      // setProductName this value changes only when applyResource runs.
      return _productNameLocalized;
   }

   /**
    * @param name
    *        The productName to set.
    */
   public void setProductName(String name)
   {
      // Clearing the flag makes the next applyResource call localize the new name again instead of
      // returning early.
      _resourceApplied = false;
      _productName = name;
   }

   /**
    * @return Returns the productResource.
    */
   public String getProductResource()
   {
      return _productResource;
   }

   /**
    * @param resource
    *        The productResource to set.
    */
   public void setProductResource(String resource)
   {
      _productResource = resource;
   }

   /**
    * @return Returns the productStatus.
    */
   public String getProductStatus()
   {
      return _productStatusLocalized;
   }

   /**
    * @param status
    *        The productStatus to set.
    */
   public void setProductStatus(String status)
   {
      // Changes only the raw status; getProductStatus still returns the old localized text until
      // applyResource or updateProductStatus runs.
      _productStatus = status;
   }

   public void applyResource()
   {
      applyResource(null);
   }

   /**
    * Localizes the product name and status.
    */
   public void applyResource(Locale locale)
   {
      if(_resourceApplied){
         return;
      }
      // always add default
      try
      {
         // Bundles are chained in a fixed order: the general bundle, then the components bundle,
         // then the product's own bundle if one is named. A null locale uses the single-argument
         // getBundle, which takes the default locale.
         if(locale == null)
         {
            if( (_productResource == null) || _productResource.length() == 0)
            {
               _resourceBundle =
                  new ChainedResourceBundle(new ResourceBundle[] {
                     ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle"),
                     ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.PropertyBundle"),
                  }, true);
            }
            else
            {
               _resourceBundle =
                  new ChainedResourceBundle(new ResourceBundle[] {
                     ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle"),
                     ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.PropertyBundle"),
                     ResourceBundle.getBundle(_productResource),
                  }, true);
            }            
         }
         else
         {
            if( (_productResource == null) || _productResource.length() == 0)
            {
               _resourceBundle =
                  new ChainedResourceBundle(new ResourceBundle[] {
                     ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle", locale),
                     ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.PropertyBundle", locale),
                  }, true);
            }
            else
            {
               _resourceBundle =
                  new ChainedResourceBundle(new ResourceBundle[] {
                     ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle", locale),
                     ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.PropertyBundle", locale),
                     ResourceBundle.getBundle(_productResource, locale),
                  }, true);
            }
         }
      }
      catch (Exception e)
      {
         // If any bundle in the chain fails to load, the chain is rebuilt without the product's
         // own bundle, so only the two shared bundles remain.
         if( (_productResource == null) || _productResource.length() == 0)
         {
            _resourceBundle =
               new ChainedResourceBundle(new ResourceBundle[] {
                  ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle"),
                  ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.PropertyBundle"),
               }, true);
         }
         else
         {
            _resourceBundle =
               new ChainedResourceBundle(new ResourceBundle[] {
                  ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle", locale == null ? Locale.getDefault() : locale),
                  ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.PropertyBundle", locale == null ? Locale.getDefault() : locale),
               }, true);
         }
      }
      try 
      {
         // Both lookups share one try block, so if the name is found but the status key fails, the
         // catch below reverts both values to raw text.
         _productNameLocalized = _resourceBundle.getString(_productName);
         String key = this.getStatusKeyForLocalization(_productStatus);
         _productStatusLocalized = _resourceBundle.getString(key);
      }
      catch (Exception e)
      {
         logger.debug("apply resource try to get : "+_productName+" : "+_productNameLocalized);
         // Fallback: the raw name and status are shown unchanged, and a null value becomes an
         // empty string.
         if(_productName == null)
         {
            _productNameLocalized = "";
         }
         else
         {
            _productNameLocalized = _productName;
         }
         if(_productStatus == null)
         {
            _productStatusLocalized = "";
         }
         else
         {
            _productStatusLocalized = _productStatus;
         }         
      }
      logger.debug("apply resource : "+_productName+" : "+_productNameLocalized);
   }
   
   /**
    * Compares the _productStatus field, not the argument; the argument is returned unchanged only
    * when the status matches none of the three constants. A null status throws
    * NullPointerException, which applyResource catches and turns into the raw-text fallback.
    */
   private String getStatusKeyForLocalization(String key)
   {
      if (_productStatus.equalsIgnoreCase(PRODUCT_INSTALLED))
      {
         key = "product.status.installed.txt";
      }
      else if (_productStatus.equalsIgnoreCase(PRODUCT_LICENSED))
      {
         key = "product.status.licensed.txt";
      }
      else if (_productStatus.equalsIgnoreCase(PRODUCT_NOT_LICENSED))
      {
         key = "product.status.notlicensed.txt";
      }
      
      return key;
   }
   
   public void updateProductStatus(String status)
   {
      // The field must be set before the key lookup, because getStatusKeyForLocalization reads the
      // field and not its argument.
      _productStatus = status;
      
      // Needs the bundle built by applyResource; before that call, or after deserialization,
      // _resourceBundle is null.
      _productStatusLocalized = _resourceBundle.getString(
            getStatusKeyForLocalization(status));   
   }
}
