// Stand-in for the platform's JMS client support: the job runner's link to the message queue server. No message queue runs on this machine, so it holds the runner and takes no work.
package com.ralnoro.scheduler.api.servers.ip.engine.mq.client;

import com.ralnoro.scheduler.api.servers.ip.engine.ClientLogger;

import java.util.Properties;
import java.util.logging.Level;

public class JMSClientSupport
{
	private final Properties m_properties;
	private final ClientLogger m_logger;
	private final CommandLineJobRunner m_renderer;
	private final DefaultLoadBalancer m_loadBalancer;

	public JMSClientSupport(Properties properties, ClientLogger logger, CommandLineJobRunner renderer, DefaultLoadBalancer loadBalancer)
	{
		m_properties = properties;
		m_logger = logger;
		m_renderer = renderer;
		m_loadBalancer = loadBalancer;
		if (logger != null)
		{
			logger.logMessage(Level.WARNING, "No message queue is available on this machine (provider "
				+ properties.getProperty("java.naming.provider.url", "<none>") + "); job runner "
				+ renderer.getID() + " receives no work.");
		}
	}

	public CommandLineJobRunner getRenderer()
	{
		return m_renderer;
	}


	public Properties getProperties()
	{
		return m_properties;
	}
}
