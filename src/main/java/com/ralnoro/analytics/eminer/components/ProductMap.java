/*
 * Collects the distinct products referenced by a set of components, fills in default names and
 * bundles for the known product codes, and always includes the code 50 product. The constructor
 * builds the ordered list, the id-keyed map and the list of product bundle names together.
 * applyResource localizes every product, and after that the status methods can relocalize statuses
 * through each product's own bundle. getPropertyBundle chains the shared bundles with every
 * product bundle into one bundle and keeps it for all later calls.
 */
package com.ralnoro.analytics.eminer.components;

import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 *         This class is used to hold product information for each variation of
 *         specific type of components. When a component need to get the display
 *         name for a property at runtime, it simply attempts to loop through each
 *         of the available resource bundle to find the property and return.
 */
public class ProductMap implements Serializable
{
   private static final long serialVersionUID = 1;

   /**
    * Public and not final, unlike PRODUCT_CODE_HPDM, so other code can reassign this code.
    */
   public static String PRODUCT_CODE_EM = "50";
   public static final String PRODUCT_CODE_HPDM = "677";
   private static String PRODUCT_CODE_CS = "106";
   private static String PRODUCT_CODE_TM = "107";

   private static String PRODUCT_NAME_EM = "product.name.em.txt";
   private static String PRODUCT_NAME_CS = "product.name.cs.txt";
   private static String PRODUCT_NAME_TM = "product.name.tm.txt";
   private static String PRODUCT_NAME_TM41 = "product.name.tm41.txt";

   private static String PRODUCT_I18N_EM = "com.ralnoro.analytics.eminer.visuals.PropertyBundle";
   private static String PRODUCT_I18N_CS = "com.ralnoro.analytics.eminer.visuals.PropertyBundle";
   private static String PRODUCT_I18N_TM = "com.ralnoro.analytics.tminer.visuals.PropertyBundle";

   /**
    * Each code is wrapped in asterisks so that getProductCode matches only whole entries.
    */
   private static String PRODUCT_CODE_EM_ALL = "*50*, *050*, *102*, *103*, *111*, *448*, *-448*";

   /**
    * The products in order. Normally the first one will be EM.
    */
   private ArrayList _products = new ArrayList();

   /**
    * Holds only non-empty bundle names, in product order. Duplicates can occur because the code 50
    * and code 106 defaults use the same bundle name.
    */
   private ArrayList<String> _productResources = new ArrayList<String>();

   /**
    * Used to check if a specific type of component is available under a certain
    * product or not
    */
   private Map _productsMap = new HashMap(3);

   private ResourceBundle _rb = null;

   public ProductMap(ComponentMap component)
   {
      Iterator iter = component.iterator();
      while (iter.hasNext()) 
      {
         ComponentInfo cinfo = (ComponentInfo) iter.next();
         ProductInfo prod = cinfo.getProductInfo();
         if(prod != null)
         {
            String prodId = prod.getProductId();
            // The first ProductInfo seen for an id wins, and later ones with the same id are
            // skipped.
            if(!_productsMap.containsKey(prodId))
            {    
               // Defaults are applied before the resource is read, so a product whose name and
               // bundle were empty still adds its default bundle below.
               validateDefaultProduct(prod);
               _products.add(prod);               
               _productsMap.put(prodId, prod);

               String resource = prod.getProductResource();
               if( (resource != null) && (resource.length() > 0) )
               {
                  _productResources.add(resource);
               }
               
            }
         }
      }

      // make sure EM is always within the list
      if (!_productsMap.containsKey(PRODUCT_CODE_EM))
      {
         ProductInfo prod =
            new ProductInfo(PRODUCT_CODE_EM, PRODUCT_NAME_EM, PRODUCT_I18N_EM);
         
         prod.setProductStatus(ProductInfo.PRODUCT_INSTALLED);
         _products.add(0, prod);
         _productsMap.put(PRODUCT_CODE_EM, prod);
      }
   }

   public String getProductCode(String productCode) 
   {
      String prodCode = "";
      if((productCode == null) || (productCode.length() == 0))
      {
         return prodCode;
      }
      // Example: "102" becomes "*102*", which is found, so 50 is returned. "10" becomes "*10*",
      // which is not found, so "10" is returned unchanged. Null or empty input returns "".
      if(PRODUCT_CODE_EM_ALL.indexOf("*"+productCode+"*")>=0){
         return PRODUCT_CODE_EM;
      };      
      return productCode;
   }
   /**
    * This method will validate the product and if it is a default product without
    * a name, then it sets the default name and resource.
    * 
    * @param prod
    * @return void
    */
   private void validateDefaultProduct(ProductInfo prod)
   {
      String prodCode = getProductCode(prod.getProductId());
      if( PRODUCT_CODE_EM.equalsIgnoreCase(prodCode))
      {
         // getProductName returns the localized name, which the ProductInfo constructor set equal
         // to the raw name, so an empty name given at construction counts as missing here.
         String prodName = prod.getProductName();
         if( (prodName == null) || (prodName.length() == 0))
         {
            prod.setProductName(PRODUCT_NAME_EM);
            prod.setProductResource(PRODUCT_I18N_EM);
         }
      }
      else if( PRODUCT_CODE_TM.equalsIgnoreCase(prodCode))
      {
         String prodName = prod.getProductName();
         if( (prodName == null) || (prodName.length() == 0))
         {
            prod.setProductName(PRODUCT_NAME_TM);
            prod.setProductResource(PRODUCT_I18N_TM);
         }
      }
      else if( PRODUCT_CODE_CS.equalsIgnoreCase(prodCode))
      {
         String prodName = prod.getProductName();
         if( (prodName == null) || (prodName.length() == 0))
         {
            prod.setProductName(PRODUCT_NAME_CS);
            prod.setProductResource(PRODUCT_I18N_CS);
         }
      }
      
      // Every product passed in gets Installed status, whether or not its code is known.
      prod.setProductStatus(ProductInfo.PRODUCT_INSTALLED);
   }   

   public void applyResource(Locale locale)
   {
      Iterator iter = iterator();
      while(iter.hasNext())
      {
         ProductInfo prod = (ProductInfo) iter.next();
         prod.applyResource(locale);
         
         // After localization, a product with raw id 107 whose displayed name still equals the TM
         // key was not translated. Its key is switched to the TM41 key, which clears the applied
         // flag, and the product is localized again.
         if (PRODUCT_CODE_TM.equalsIgnoreCase(prod.getProductId())) {
            // translate display name for TM41
            String prodName = prod.getProductName();
            if (PRODUCT_NAME_TM.equalsIgnoreCase(prodName)) {
               prod.setProductName(PRODUCT_NAME_TM41);
               prod.applyResource(locale);
            }
         }
         
      }
   }
   
   public Iterator iterator()
   {
      return _products.iterator();
   }

   public List<String> getResource()
   {
      return _productResources;
   }

   public ResourceBundle getPropertyBundle(
      Locale locale,
      boolean returnKeyWhenNotFound)
   {
      // Once built, the cached bundle is returned, and later locale and flag arguments are
      // ignored.
      if (_rb != null )
      {
         return _rb;
      }
      List<ResourceBundle> rbs = new ArrayList<ResourceBundle>();

      if (locale == null)
      {
         rbs.add(ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle"));
         rbs.add(ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.PropertyBundle"));
      }
      else
      {
         rbs.add(
            ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle", locale));
         rbs.add(
            ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.PropertyBundle", locale));
      }

      for (int i = 0; i < _productResources.size(); i++)
      {
         if (locale == null)
         {
            rbs.add(ResourceBundle.getBundle(_productResources.get(i)));
         }
         else
         {
            rbs.add(
               ResourceBundle.getBundle(_productResources.get(i), locale));
         }
      }

      // The lookup order is the general bundle, the components bundle, then each product bundle in
      // list order.
      _rb =
         new ChainedResourceBundle(
            rbs.toArray(new ResourceBundle[0]),
            returnKeyWhenNotFound);
      return _rb;
   }
   
   /**
    * 
    * Get the product information as a string array
    * 
    * @return the produce information as an array of type String.
    */
   public String[] getProductInformation(boolean needStatus)
   {
      List<String> products = new ArrayList<String>();
      Iterator iter = iterator();
      while(iter.hasNext())
      {
         ProductInfo prod = (ProductInfo) iter.next();
         StringBuilder sb = new StringBuilder();
         sb.append(prod.getProductName());
         if(needStatus)
         {
            // Each entry is the name, two spaces, then the status, for example "name  status".
            sb.append("  ");
            sb.append(prod.getProductStatus());            
         }
         products.add(sb.toString());
      }
      return products.toArray(new String[0]);
   }
   
   /**
    * Like resetProductStatus, this calls updateProductStatus on each product, so applyResource
    * must have run first.
    */
   public void resetDefaultProductStatus()
   {
      Iterator iter = iterator();
      while(iter.hasNext())
      {
         ProductInfo prod = (ProductInfo) iter.next();
         prod.updateProductStatus(ProductInfo.PRODUCT_INSTALLED);
      }
   }

   public void resetProductStatus()
   {
      Iterator iter = iterator();
      while(iter.hasNext())
      {
         ProductInfo prod = (ProductInfo) iter.next();
         prod.updateProductStatus(ProductInfo.PRODUCT_NOT_LICENSED);
      }
   }
   
   public void updateProductStatus(String productId)
   {
      updateProductStatus(productId, ProductInfo.PRODUCT_LICENSED);
   }

   public void updateProductStatus(String productId, String status)
   {
      // An id not in the map is ignored. The lookup uses the exact raw id, with no normalization
      // by getProductCode.
      ProductInfo prod = (ProductInfo) _productsMap.get(productId);
      if(prod != null)
      {
         prod.updateProductStatus(status);         
      }
   }   

}
