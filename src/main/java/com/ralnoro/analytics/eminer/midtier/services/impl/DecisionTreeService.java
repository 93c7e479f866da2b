/*
 * Builds a DecisionTree for a given workspace path. It hands the tree the injected workspace
 * factory and the current user's context, then calls initService with the path's workspace name.
 * The factory and the UserSessionFactory come in through setters and must be in place before
 * getDecisionTreeService is called. Without a UserSessionFactory, the tree gets a null user
 * context. A RemoteException from these steps is logged and rethrown as the exception
 * EMExceptionHelper builds.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeInterface;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.DecisionTreePath;
import com.ralnoro.analytics.eminer.midtier.services.helper.EMExceptionHelper;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;

import java.rmi.RemoteException;

import org.apache.log4j.Logger;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

public class DecisionTreeService implements DecisionTreeServiceInterface {

    Logger                      _logger = Logger.getLogger(DecisionTreeService.class);
    private WorkspaceFactoryServiceInterface _workspaceFactoryService;
    private UserSessionFactory  _userSessionFactory;

    public void setWorkspaceFactoryService(WorkspaceFactoryServiceInterface factoryService) {
        _workspaceFactoryService = factoryService;
    }

    public void setUserSessionFactory(UserSessionFactory factory) {
        _userSessionFactory = factory;
    }

    @Override
    public DecisionTreeInterface getDecisionTreeService(DecisionTreePath dtreePath) throws DecisionTreeExceptionHolder {
        try {
            // A new tree is built on each call, so callers share no tree state.
            DecisionTree dtree = new DecisionTree();

            // make sure the factory is always configured prior to calling initService
            dtree.setWorkspaceFactoryService(_workspaceFactoryService);
            // The user context comes from the calling thread's security context, so the tree
            // belongs to whoever is signed in on that thread.
            dtree.setUserContext(getUserContext());
            dtree.initService(dtreePath.getWorkspaceName());

            return dtree;

        } catch (RemoteException e) {
            _logger.warn(e.getMessage());
            // The helper receives only the message text and the fixed key
            // DecisionTreeAppException.
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(), "DecisionTreeAppException");
        }

    }

    private UserContextInterface getUserContext() throws RemoteException {

   	 // Without a session factory no user can be looked up, so null is returned instead of an
   	 // error.
   	 if (_userSessionFactory == null) {
         return null;
     }	
   	
     // Under its default strategy, SecurityContextHolder keeps one context per thread, so this
     // reads the current request thread's authentication.
     SecurityContext secContext = SecurityContextHolder.getContext();
     SessionContextInterface localContext = _userSessionFactory.getLocalSession(secContext);
     UserContextInterface uci = localContext.getUserContext(); 
   	
   	return uci;
   }
}
