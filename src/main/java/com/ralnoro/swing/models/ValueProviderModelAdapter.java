/*
 * A list model whose size and elements come from a cache list. resetCache empties the cache and
 * tells listeners the rows were removed.
 */
package com.ralnoro.swing.models;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

public class ValueProviderModelAdapter extends AbstractListModel<Object> {

   private static final long serialVersionUID = 1L;
   private final List<Object> cache = new ArrayList<Object>();

   public int getSize() {
      return cache.size();
   }

   public Object getElementAt(int index) {
      return cache.get(index);
   }

   /** Drops the cached values, so they are read again from the provider. */
   public void resetCache() {
      int n = cache.size();
      cache.clear();
      // No event is sent for an empty cache, since the interval 0 to -1 would be meaningless.
      if (n > 0)
         fireIntervalRemoved(this, 0, n - 1);
   }
}
