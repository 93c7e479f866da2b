/*
 * Wraps a code string and a SASService as a Process whose run submits that code to the service.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.SASService;

public class SubmitProcess implements Process
{
	String _code;
	SASService _sas;
	
	public SubmitProcess( String code, SASService sas )
	{
		_code = code;
		_sas = sas;
	}
	
	public void run() throws Throwable
	{
		_sas.submitSASCode(_code);
	}
}
