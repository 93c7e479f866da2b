/*
 * Intercepts calls made through a remote proxy and runs each one in a loop. A connection failure
 * is passed to ExceptionHandler and rethrown. Other remote access failures are reported and the
 * call is tried again, and a missing stateful object is reported and rethrown. Any other throwable
 * is rethrown, with its stack trace printed when debug logging is on.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.svcs.remoting.httpinvoker.stateful.ObjectDoesntExistException;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Logger;
import org.springframework.remoting.RemoteAccessException;
import org.springframework.remoting.RemoteConnectFailureException;

public class RemoteConnectionExecutor implements MethodInterceptor
{
	private static final Logger logger = Logger.getLogger(RemoteConnectionExecutor.class);
	
	/**
	 * Instance state shared by every call that goes through this interceptor.
	 */
	private boolean connectionGood = true;
	
	public Object invoke(MethodInvocation mi) throws Throwable
	{
		boolean retry = false;
		
		while(true)
		{
			if(logger.isDebugEnabled())
				logger.debug(mi.getMethod().getName() + "() -- " + mi.getThis().toString());
			try
			{					
				Object obj = null;						
				// While connectionGood is false, calls skip proceed and return null
				// without reaching the server.
				if(connectionGood)
				{
					obj = mi.proceed();
					connectionGood = true;
				}						
				return obj;
			}
			catch(RemoteConnectFailureException rcfe)
			{
				connectionGood = false;
				ExceptionHandler.handle(rcfe);
				connectionGood = true;
				throw rcfe;
			}
			catch(RemoteAccessException rae)
			{
				// Because retry is set just before the test, this branch never returns null; the
				// loop repeats the call until it returns or throws a different exception.
				connectionGood = false;
				ExceptionHandler.handle(rae);
				connectionGood = true;
				// Reattempt the method invocation
				retry = true;
				if(! retry)
					return null;
			}
			catch(ObjectDoesntExistException odee)
			{
				ExceptionHandler.handle(odee);
				throw odee;
			}
			catch(Throwable t)
			{
				if(logger.isDebugEnabled())
					t.printStackTrace();
				throw t;
			}
		}		
	}
}
