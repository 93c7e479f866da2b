/*
 * Exposes the result items of a business query by role: slicer items come from the background role
 * and hidden items from the hidden role. Each getter returns an empty list when no query was
 * given, or when the lookup throws a MetadataException, which is logged rather than rethrown.
 */
package com.ralnoro.swing.models;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerRepository;
import com.ralnoro.util.log.fs.ServicesLogFactory;

import java.util.ArrayList;
import java.util.List;

public class QueryBasedDataItemRoleProvider implements DataItemRoleProvider {
   private BusinessQuery _businessQuery = null;
   private CommonLoggerInterface log;

   public QueryBasedDataItemRoleProvider(BusinessQuery businessQuery) {
      _businessQuery = businessQuery;
      this.log = LoggerRepository.getLogger(getClass().getName(), new ServicesLogFactory());
   }

   public List getSlicerDataItems() {
      if (_businessQuery != null) {
         try {
            return _businessQuery.getResultItems(Role.BACKGROUND);
         } catch (MetadataException e) {
            this.log.error("Exception", e);
         }
      }
      // Reached when no query is set or the lookup failed; a new empty list is built on each such
      // call.
      return new ArrayList(0);
   }

   public List getHiddenDataItems() {
      if (_businessQuery != null) {
         try {
            return _businessQuery.getResultItems(Role.HIDDEN);
         } catch (MetadataException e) {
            this.log.error("Exception", e);
         }
      }
      return new ArrayList(0);
   }
}
