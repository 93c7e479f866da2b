package com.ralnoro.scheduler.api.servers.sasjfs.engine;

import com.ralnoro.scheduler.api.servers.sasjfs.SASJFScheduler;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.svcs.dav.client.LocalDAVContentService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.xml.DOMConfigurator;

/**
 * Starts the job flow scheduling server: JFSScheduleServer <properties file>. The file (each
 * setting may also be given as -D<name>=<value>) names the port, SSL, the flow orchestrator
 * command that the server hands out and the OS command path; log4j.xml is read from the file's
 * folder. The flows and histories are kept by the content store in -Dsas.jfs.persistence.dir.
 */
public class JFSScheduleServer {

	public static final String PORT = "sas.jfs.port";
	public static final String SSL = "sas.jfs.ssl";
	public static final String FLOWORCHCOMMAND = "sas.jfs.flowOrchestratorCommand";
	public static final String OSCOMMANDPATH = "sas.jfs.osCommandPath";

	public static void main(String[] args) throws IOException {
		// Exits with status 1 unless exactly one argument names an existing file.
		if (args.length != 1 || !new File(args[0]).isFile()) {
			System.err.println("Usage: JFSScheduleServer <properties file> (settings " + PORT + ", " + SSL + ", "
				+ FLOWORCHCOMMAND + ", " + OSCOMMANDPATH + "; -D<setting>=<value> overrides the file)");
			System.exit(1);
		}
		// Absolute, so getParentFile is not null even for a bare name like "server.properties".
		File file = new File(args[0]).getAbsoluteFile();
		Properties props = new Properties();
		InputStream in = new FileInputStream(file);
		try {
			props.load(in);
		} finally {
			in.close();
		}
		// Applied after the file, so a -D setting wins over the file's value.
		props.putAll(System.getProperties());
		DOMConfigurator.configure(new File(file.getParentFile(), "log4j.xml").getPath());

		SchedulerServerInfo info = new SchedulerServerInfo(SchedulerServerInfo.SCH_SASJFS_Scheduler_ID);
		// An unset command stays ""; new File("").isFile() is false, so it is not made absolute.
		String command = props.getProperty(FLOWORCHCOMMAND, "");
		// a script named by a path relative to the current folder is handed out with its full path
		info.setFlowOrchestrationCommand(new File(command).isFile() ? new File(command).getAbsolutePath() : command);
		info.setOSCommandPath(props.getProperty(OSCOMMANDPATH, ""));
		// Port 1964 when neither the file nor -D sets it.
		String port = props.getProperty(PORT, "1964");
		info.setPort(port);

		JFSScheduleManager manager = new JFSScheduleManager(info, null, null, null);
		manager.setDavPersistance(SASJFScheduler.getLogger(), new LocalDAVContentService(), null, null, null);
		System.out.println("Job flow scheduling server on 127.0.0.1:" + port + ", flows and histories in "
			+ manager.m_persistenceProvider.getPath());
		// SSL is on only for "true", in any letter case.
		manager.initFlowOrchestrationPort(port, Boolean.parseBoolean(props.getProperty(SSL, "false")));
	}
}
