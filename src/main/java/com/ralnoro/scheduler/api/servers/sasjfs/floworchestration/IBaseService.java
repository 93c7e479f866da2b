/*
 * Declares one lookup: the grid Job found at a status URL, given credentials and read and connect
 * timeouts. Rejected credentials can be signalled with AuthenticationException.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.floworchestration;

import com.ralnoro.grid.representations.Job;
import com.ralnoro.scheduler.api.servers.sasjfs.sgmg.AuthenticationException;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;

public interface IBaseService
{
	Job getJobStatus(String procStatusUrl, PasswordAuthentication authToken, int readTimeOut, int connTimeOut)
		throws UnsupportedEncodingException, MalformedURLException, AuthenticationException;
}
