/*
 * Holds a user's login details and, once init has run, the user context that the user service
 * returns for them. getUserContext returns null until init succeeds.
 */
package com.ralnoro.analytics.eminer.config;

import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;

public class EMUserContext {
	
	private UserServiceInterface _userService;
	private String _user;
	private String _password;
	private String _authDomain;
	private UserContextInterface _uci = null;
	
	public EMUserContext(UserServiceInterface userService, String user,
	    String password, String domain) {
		_userService = userService;
		_user = user;
		_password = password;
		_authDomain = domain;
	}
	
	/**
	 * Must run before an EMOMRConfiguration is built from this object, since that constructor
	 * reads the context immediately.
	 */
	public void init() throws Exception  {
        _uci = _userService.newUser(_user, _password, _authDomain);
	}
	
	public UserContextInterface getUserContext() {
		return _uci;
	}
}
