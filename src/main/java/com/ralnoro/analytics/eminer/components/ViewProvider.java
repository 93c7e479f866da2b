/*
 * Supplies property views, either one view's PropertyInfo entries by id, or all views.
 */
package com.ralnoro.analytics.eminer.components;

public interface ViewProvider
{
   public PropertyInfo[] getView(String viewId);

   public DefaultPropertyView[] getViews();
}
