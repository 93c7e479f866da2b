package com.ralnoro.swing.login;

import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;
import com.ralnoro.svcs.security.iwa.client.NegotiateAuthenticationClient;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * <em>For internal use only.</em>
 * <p>
 * Supports the renewal of IWA tickets on a user-specified schedule
 * by periodically issuing a logon call on the authentication client.
 */
public class IWAAdaptiveKeepAliveManager
{
	private static final Logger logger = Logger.getLogger(IWAAdaptiveKeepAliveManager.class);

	/**
	 * Delay used in place of the renewal period after a failed run.
	 */
	private static final long RETRY_ON_FAILURE_DELAY_MS = 30000L; // 30 secs

	private Timer timer;

	private NegotiateAuthenticationClient authClient;

	// Default renewal period in minutes.
	private static final long DEFAULT_RENEW_INTERVAL = 10L;

	private long renewalPeriodInMilliseconds;

	/**
	 * Swallows every failure, so ping never sees an exception from here and always reschedules at
	 * the full period.
	 */
	private void renew()
	{
		try
		{
			logger.info("Attempting ticket renewal...");
			// Make sure the holder contains the targeted
			// authentication client before the logon call.
			if (AuthenticationClientHolder.get() != authClient)
			{
				logger.info("Holder does not contain targeted AuthenticationClient instance -- setting holder");
				AuthenticationClientHolder.set(authClient);
			}
			authClient.logon();
		}
		catch(Throwable t)
		{
			logger.error("Exception caught during renewal attempt -- ignoring", t);
		}
	}

	// Schedules a single run of ping after the given delay;
	// each run schedules the next one.
	private void schedulePing(long delayMS)
	{
		logger.info("Scheduling next invocation of IWA keep-alive thread...");
		try
		{
			// A one-shot task; the schedule continues only because each run calls schedulePing
			// again.
			timer.schedule(new TimerTask()
							{
								@Override
								public void run()
								{
									ping();
								}
							},
							delayMS);
			if (logger.isInfoEnabled())
				logger.info("Next invocation of IWA keep-alive thread scheduled for a " + delayMS + " ms delay");
		}
		catch(Throwable t)
		{
			logger.warn("Exception caught during scheduling of IWA keep-alive thread -- shutting down the thread", t);
			// Scheduling on a cancelled timer throws, so an error here also stops the chain.
			destroy();
		}
	}

	// Renews the ticket, then schedules the next renewal.
	private void ping()
	{
		logger.info("IWA keep-alive thread triggered");
		long pingDelay;
		try
		{
			renew();
			pingDelay = renewalPeriodInMilliseconds;
		}
		catch(Throwable t)
		{
			logger.warn("Exception caught during IWA keep-alive invocation", t);
			// Use our minimum delay in the event of a failure.
			pingDelay = RETRY_ON_FAILURE_DELAY_MS;
			logger.warn("Ticket renewal failed -- minimum delay for next attempt set to " + pingDelay);
		}
		schedulePing(pingDelay);
	}

	public IWAAdaptiveKeepAliveManager(NegotiateAuthenticationClient authClient)
	{
		init(DEFAULT_RENEW_INTERVAL, authClient);
	}
	
	public IWAAdaptiveKeepAliveManager(long timeToScheduleRefetchMins, NegotiateAuthenticationClient authClient)
	{
		init(timeToScheduleRefetchMins, authClient);
	}
	
	private void init(long timeToScheduleRefetchMins, NegotiateAuthenticationClient authClient)
	{
		this.authClient = authClient;
		// Minutes to milliseconds; the default of 10 gives 600,000 ms, and zero would reschedule
		// with no delay.
		renewalPeriodInMilliseconds = timeToScheduleRefetchMins * 60000;
		timer = new Timer("IWA Keep-Alive Monitor", true);
		// The first renewal waits a full period rather than running immediately.
		schedulePing(renewalPeriodInMilliseconds);
	}

	boolean isActive()
	{
		return(timer != null);
	}

	/**
	 * Synchronized and clears the timer, so repeated calls are harmless and isActive becomes
	 * false.
	 */
	synchronized void destroy()
	{
		if (timer != null)
		{
			logger.info("IWA keep-alive thread shutting down");
			timer.cancel();
			timer = null;
		}
	}
}
