/*
 * Looks up a metadata entity for a user by its key. The key is parsed to get its repository name,
 * that repository is taken from the user context, and the entity is fetched from it, with each
 * step logged at debug level.
 */
package com.ralnoro.util.log.fs;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.util.ISEntityKey;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerRepository;

import java.rmi.RemoteException;

public final class ServicesUtil {

   private ServicesUtil(){};

   public static MetadataInterface fetchEntityByKey(UserContextInterface userContext, String entityKey)
      throws ServiceException, RemoteException {

      // Null arguments fail fast with a NullPointerException before any parsing, logging or
      // lookup.
      if(null == userContext) {
         throw new NullPointerException("userContext cannot be null");
      }
      if(null == entityKey) {
         throw new NullPointerException("entityKey cannot be null");
      }

      CommonLoggerInterface logger = 
         LoggerRepository.getLogger( ServicesUtil.class.getName(), null);
                  
      logger.debug("Entity key is:",  entityKey);
       
      ISEntityKey ise = new ISEntityKey(entityKey);
      String reposKey = ise.getRepository();
      logger.debug("Repository is:",  reposKey);
        
      RepositoryInterface repos = userContext.getRepository(reposKey);
      MetadataInterface m = null;
      // A missing repository or entity gives a null result rather than an exception, so callers
      // must check the returned value for null.
      if(null != repos) {
      
         m = repos.fetch(entityKey, false);
         if(null != m) {
            logger.debug("Found metadata:", m.getEntityKey());
         }
         else {
            logger.debug("Metadata was not found.");
         }
      }
      else {
         logger.debug("Repository was not found.");
      }
 
      return m;
   }
}
