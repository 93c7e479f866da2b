/*
 * Holds the settings of a runner of command-line jobs: its ID, whether a hard kill is allowed
 * (true by default), a run-as mode, the application IDs it handles, and shell commands each paired
 * with the command that ends it.
 */
package com.ralnoro.scheduler.api.servers.ip.engine.mq.client;

import com.ralnoro.scheduler.api.servers.ip.engine.ClientLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandLineJobRunner
{
    /** The application ID a runner handles when none are set. */
    public static final String DEFAULT_APPLICATION_ID = "CommandLine";

    private final String m_id;
    private boolean m_hardKillAllowed = true;
    private String m_runAsMode;
    /**
     * Starts with DEFAULT_APPLICATION_ID only; setApplicationIDs replaces the whole list, so the
     * default is dropped unless the new list holds it.
     */
    private List<String> m_applicationIDs = new ArrayList<String>();
    /**
     * The map keeps shells in the order they were added, and adding a shell again replaces its
     * exit command.
     */
    private final Map<String, String> m_shellCommands = new LinkedHashMap<String, String>();

    /**
     * The logger is not kept.
     */
    public CommandLineJobRunner(String id, ClientLogger logger)
    {
        m_id = id;
        m_applicationIDs.add(DEFAULT_APPLICATION_ID);
    }

    public String getID()
    {
        return m_id;
    }

    public void setHardKillAllowed(boolean allowed)
    {
        m_hardKillAllowed = allowed;
    }

    public void setRunAsMode(String mode)
    {
        m_runAsMode = mode;
    }

    public void setApplicationIDs(List<String> ids)
    {
        // Copies the given list, so later changes to the caller's list do not reach the runner; a
        // null list throws NullPointerException.
        m_applicationIDs = new ArrayList<String>(ids);
    }

    /** Adds a command shell and the command that ends it, e.g. "cmd" and "exit". */
    public void addShellCommand(String shell, String exitCommand)
    {
        m_shellCommands.put(shell, exitCommand);
    }
}
