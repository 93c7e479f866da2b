package com.ralnoro.swing.login;

import com.ralnoro.svcs.cluster.client.SessionUtilityServiceInterface;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Regularly calls the session check method of a set of session utility service
 * proxies on a daemon timer thread, keeping their sessions alive until
 * {@link #destroy} is called.
 */
public class StatefulServiceKeepAliveManager {

    private static final Logger logger = Logger.getLogger(StatefulServiceKeepAliveManager.class);
    private Timer timer = null;


    /**
     * Creates timer task, and schedules it if the period is positive and the target
     * list is non-empty.
     * 
     * @param susProxy Proxy list to call on timer-triggered sessionCheck methods.
     * @param periodMins Thread timer period.
     */
    public StatefulServiceKeepAliveManager(
            final SessionUtilityServiceInterface[] susProxy,
            long periodMins) {
        // No timer thread is created when the period is zero or negative, or when the list is
        // empty; isActive then reports false.
        if (periodMins>0 && susProxy.length>0) {
            // Minutes to milliseconds, for example 5 * 60 * 1000 = 300000 ms. The first check
            // comes one full period after construction.
            long periodMillis = periodMins*60*1000;
            // A daemon thread, so an idle keep-alive never stops the JVM from exiting.
            timer = new Timer("Stateful Service Keep-Alive Monitor",true/*daemon*/);
            timer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        logger.info("Stateful service keep-alive thread triggered");
                        for (SessionUtilityServiceInterface sus: susProxy) {
                            // Each proxy is isolated, so one failing call neither skips the rest
                            // nor kills the timer thread, which would cancel all later runs.
                            try {
                                sus.sessionCheck();
                            } catch (Throwable t) {
                                logger.warn("Exception caught during stateful service keep-alive call",t);
                            }
                        }
                    }
                },
                periodMillis,
                periodMillis);
            
            if (logger.isInfoEnabled()) {
                logger.info("Stateful service keep-alive thread started with period " + periodMillis + " ms");
            }
        }
    }


    /**
     * True if the manager was actually activated.
     *
     * @return True if active.
     */
    public boolean isActive() {
        return timer!=null;
    }


    /**
     * Destroys any timer thread that may be running.  This call should be performed
     * any time the login session goes away.
     */
    public synchronized void destroy() {
        if (timer!=null) {
            logger.info("Stateful service keep-alive thread shutting down");
            // The timer field is not cleared, so isActive still returns true after destroy.
            // Calling this twice is harmless.
            timer.cancel();
        }
    }
}
