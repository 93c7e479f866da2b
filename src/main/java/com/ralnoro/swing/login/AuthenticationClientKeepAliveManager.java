/*
 * Runs a daemon Timer that periodically asks a given authentication client for a ticket, keeping
 * its session alive. The task is scheduled only when the period is positive, destroy cancels the
 * timer, and isActive reports whether a timer was created.
 */
package com.ralnoro.swing.login;

import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class AuthenticationClientKeepAliveManager
{
	private static final Logger logger = Logger.getLogger(AuthenticationClientKeepAliveManager.class);

	private Timer timer = null;

	public AuthenticationClientKeepAliveManager(int periodMins, final AuthenticationClient authClient)
	{
		if (periodMins > 0)
		{
			// The cast to long before multiplying keeps large minute counts from overflowing int.
			// For example, 5 minutes gives 300000 ms, used as both the first delay and the repeat
			// delay.
			final long periodMillis = ((long)periodMins) * 60000;
			// A daemon thread, so the timer does not keep the JVM running.
			timer = new Timer("Authentication Client Keep-Alive Monitor", true);
			timer.schedule(new TimerTask()
							{
								@Override
								public void run()
								{
									logger.info("Authentication client keep-alive thread triggered");
									try
									{
										// Make sure the holder contains the
										// targetted authentication client
										// before the keep-alive call.
										if (AuthenticationClientHolder.get() != authClient)
										{
											logger.info("Holder does not contain targetted AuthenticationClient instance -- setting holder");
											AuthenticationClientHolder.set(authClient);
										}
										// The ticket request itself is the keep-alive; its result
										// is discarded and any failure is only logged.
										authClient.acquireTicket("http://tgt.keepali.ve");
									}
									catch(Throwable t)
									{
										// Log the failure; the next scheduled run
										// will try again.
										logger.warn("Exception caught during authentication client keep-alive call", t);
									}
								}
							},
							periodMillis, periodMillis);
			if (logger.isInfoEnabled())
				logger.info("Authentication client keep-alive thread started with period " + periodMillis + " ms");
		}
	}

	public boolean isActive()
	{
		return(timer != null);
	}

	public synchronized void destroy()
	{
		if (timer != null)
		{
			logger.info("CAS authentication client keep-alive thread shutting down");
			timer.cancel();
		}
	}
}
