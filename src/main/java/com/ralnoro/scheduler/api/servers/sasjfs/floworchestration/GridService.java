/*
 * Talks to a grid REST service through RestCall. launchProcess POSTs caller-built job JSON to the
 * jobs URL, getJobStatus GETs a caller-supplied job URL, killJob PUTs to one, and getAllQueues and
 * getAllResources read fixed paths under the base URL. Each call builds its own header map with an
 * optional Basic Authorization header and a versioned Accept type. It then maps the JSON reply
 * with a Jackson ObjectMapper that ignores unknown fields. The three job calls return null rather
 * than throwing when the reply is missing or cannot be mapped.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.floworchestration;

import com.ralnoro.grid.representations.Job;
import com.ralnoro.grid.representations.Queue;
import com.ralnoro.grid.representations.Queues;
import com.ralnoro.grid.representations.ResourceNames;
import com.ralnoro.scheduler.api.servers.sasjfs.engine.SASJFSProperties;
import com.ralnoro.scheduler.api.servers.sasjfs.sgmg.AuthenticationException;
import com.ralnoro.util.BASE64;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class GridService extends AbstractBaseService implements IBaseService {
	
	/**
	 * Logs under the FlowOrchestrator category, so grid messages appear with the orchestrator's
	 * output rather than under this class name.
	 */
	private static final Logger LOGGER = Logger.getLogger(FlowOrchestrator.class);
	
	/**
	 * Request body for a job without a queue; the double-brace placeholders are not filled in this
	 * class, and getGridProcessJsonTemplate returns the text unchanged.
	 */
	private static final String _gridJobPostCmdJsonTemplate = "{ \"version\": {{ver_num}}, " +
			"\"request\": {\"cmd\": \"{{command}}\", \"name\": \"{{name}}\"}}";
	/**
	 * Same request with an added queue field, chosen by getGridProcessJsonTemplate when a
	 * non-empty queue name is given.
	 */
	private static final String _gridJobPostCmdJsonTemplatewithQueue = "{ \"version\": {{ver_num}}, " +
			"\"request\": {\"cmd\": \"{{command}}\", \"name\": \"{{name}}\", \"queue\": \"{{queue}}\"}}";
	
	/**
	 * Set in the constructor from this instance's base URL.
	 */
	private String _gridProcessesUrl;
	/**
	 * Relative paths appended to _baseUrl on each call, so queue and resource lookups go to the
	 * same host as the jobs URL.
	 */
	private static String getQueuesUrl = "/sasgrid/api/queues";
	private static String getResourcesUrl = "/sasgrid/api/jobs/info";
	
	/**
	 * Status strings treated as terminal; the list from Arrays.asList is fixed-size, so callers of
	 * getStatusCompleteList cannot add or remove entries.
	 */
	private static final List<String> _statusCompleteList = Arrays.asList("COMPLETED", "FAILED", 
										"LAUNCH-ERROR", "UNKNOWN", "KILLED", "KILLED-LIMIT");
	
	public GridService(String restAPIPath) {
		super(restAPIPath);
		// _baseUrl comes from the superclass constructor, so this address is fixed at
		// construction; launchProcess posts here.
		_gridProcessesUrl = _baseUrl + "/sasgrid/api/jobs";
	}
	
	/**
	 * Sends processJson unchanged as the POST body and returns the mapped Job, or null when the
	 * reply is null or cannot be mapped; mapping failures are logged, not thrown.
	 */
	public Job launchProcess(final String processJson, final PasswordAuthentication authToken, 
			ExecutionItem executionItem)
			throws IOException, SasPasswordEncodingException, AuthenticationException {
		
		Job job = null;
		
		Map<String, String> requestProps = new HashMap<String, String>();
		if (authToken != null) {
			// Basic credentials are user:password with every double quote removed from the
			// password, encoded as UTF-8 then Base64; e.g. user a with password b"c yields a:bc.
			// With no auth token, no Authorization header is sent.
			String pa = authToken.getUserName() + ":"
					+ new String(authToken.getPassword()).replace("\"", "");
			String authPass = BASE64.encode(pa.getBytes("UTF-8"));
			requestProps.put("Authorization", String.format("Basic %s", authPass));
		}
		requestProps.put("Accept", "application/vnd.sas.sasgrid.job;version=1;charset=utf-8");
		
		
		URL restEndpoint = new URL(_gridProcessesUrl);
		final String contentType = "application/vnd.sas.sasgrid.job.request;version=1;charset=utf-8";
		String requestBody = processJson;
		LOGGER.debug("Grid requestBody: " + requestBody);
		
		// Timeouts come from the item's SASJFS properties rather than from parameters, unlike the
		// other calls here.
		RestCall rc = new RestCall(restEndpoint, "POST", requestProps, requestBody, contentType, 
				executionItem._sasJFSProp.getReadTimeOut(), 
				executionItem._sasJFSProp.getConnTimeOut());
		String gridResponse = rc.response;
		
		if (gridResponse != null) {
			ObjectMapper mapper = new ObjectMapper();
			// Unknown fields in the reply are ignored, so extra properties the grid returns do not
			// break mapping to Job.
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			
			try {
				job = mapper.readValue(gridResponse, Job.class);
			} catch (JsonParseException jpe) {
				LOGGER.error("Unable to parse json returned from grid to Job Object: " + gridResponse );
			} catch (JsonMappingException jme) {
				LOGGER.error("Unable to parse json returned from grid to Job Object: " + gridResponse );
			} catch (IOException e) {
				LOGGER.error("Unable to create Job Object from grid response: " + gridResponse);
			}
		} else {
			LOGGER.error("Grid response is null for grid on: " + restEndpoint + " grid body: " + requestBody);
		}
		
		return job;
	}
	
	/**
	 * Uses the same credential and Accept handling as launchProcess and returns the mapped Job, or
	 * null when the reply is null or unreadable.
	 */
	@Override
	public Job getJobStatus(final String procStatusUrl, final PasswordAuthentication authToken, 
			int readTimeOut, int connTimeOut)
			throws UnsupportedEncodingException, MalformedURLException, AuthenticationException {

		Job job = null;

		Map<String, String> requestProps = new HashMap<String, String>();
		if (authToken != null) {
			String pa = authToken.getUserName() + ":"
					+ new String(authToken.getPassword()).replace("\"", "");
			String authPass = BASE64.encode(pa.getBytes("UTF-8"));
			requestProps.put("Authorization", String.format("Basic %s", authPass));
		}

		String jsonString = "";
		
		requestProps.put("Accept", "application/vnd.sas.sasgrid.job;version=1;charset=utf-8");

		URL restEndpoint = new URL(procStatusUrl);

		final String contentType = "application/vnd.sas.sasgrid.job.request;version=1;charset=utf-8";
		
		// A GET carries no body, so null is passed, though the request content type is still
		// supplied.
		RestCall rc = new RestCall(restEndpoint, "GET", requestProps, null, contentType, readTimeOut, connTimeOut);
		jsonString = rc.response;
		
		// A null reply is reported twice: on standard error here and through the logger in the
		// else branch below.
		if (jsonString == null) {
			System.err
					.println("Attempt to get job on grid resulted in null object being returned.");
		}

		if (jsonString != null) {
			ObjectMapper mapper = new ObjectMapper();
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			
			try {
				job = mapper.readValue(jsonString, Job.class);
			} catch (JsonParseException jpe) {
				LOGGER.error("Unable to parse json returned from grid status request for: " + 
						procStatusUrl + " with Job Object: " + jsonString );
			} catch (JsonMappingException jme) {
				LOGGER.error("Unable to parse json returned from grid status request for: " + 
						procStatusUrl + " with Job Object: " + jsonString  );
			} catch (IOException e) {
				LOGGER.error("Unable to create Job Object from grid response for: " + procStatusUrl 
						+ " with Job Object: " + jsonString );
			}
		} else {
			LOGGER.error("Grid response is null for process get grid on: " + restEndpoint );
		}

		return job;
	}
	
	/**
	 * Returns queue names in reply order; a null reply gives an empty list, while a reply that
	 * cannot be mapped throws IOException to the caller.
	 */
	public List<String> getAllQueues(PasswordAuthentication authToken, 
			int readTimeOut, int connTimeOut)
			throws IOException, SasPasswordEncodingException, AuthenticationException {
		List<String> queueList = new ArrayList<String>();
		
		Map<String, String> requestProps = new HashMap<String, String>();
		if (authToken != null) {
			// Unlike the job calls, the held password is decoded with SasPasswordString before
			// going into the Basic header, and quotes are not stripped.
			String pw = (new String(authToken.getPassword()) != null) 
					? SasPasswordString.decode(
						new String(authToken.getPassword()))
						: null;
			String pa = authToken.getUserName() + ":"
					+ pw;
			String authPass = BASE64.encode(pa.getBytes("UTF-8"));
			requestProps.put("Authorization", String.format("Basic %s", authPass));
		}		

		requestProps.put("Accept", "application/vnd.sas.sasgrid.queues;version=1;charset=utf-8");
		
		URL restEndpoint = new URL(_baseUrl + getQueuesUrl);
		
		RestCall rc = new RestCall(restEndpoint, "GET", requestProps, null, null, readTimeOut, connTimeOut);
		String gridResponse = rc.response;
		
		if (gridResponse == null) {
			LOGGER.error("Attempt to retrieve Queues from grid has failed.");
		} else {
			ObjectMapper mapper = new ObjectMapper();
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			Queues queues = mapper.readValue(gridResponse, Queues.class);
			
			for (Queue queue : queues.getQueues()) {
				queueList.add(queue.getName());
			}
		}
		
		return queueList;
	}
	
	/**
	 * Returns the mapped resource names, or null when the reply is null; mapping errors propagate
	 * as IOException.
	 */
	public ResourceNames getAllResources(PasswordAuthentication authToken, 
			int readTimeOut, int connTimeOut)
			throws IOException, SasPasswordEncodingException, AuthenticationException {
		ResourceNames resourceNames = null;
		
		Map<String, String> requestProps = new HashMap<String, String>();
		if (authToken != null) {
			// The password goes into the header exactly as held, with neither quote stripping nor
			// decoding.
			String pa = authToken.getUserName() + ":" + new String(authToken.getPassword());
			String authPass = BASE64.encode(pa.getBytes("UTF-8"));
			requestProps.put("Authorization", String.format("Basic %s", authPass));
		}
		requestProps.put("Accept", "application/vnd.sas.sasgrid.job.request.options;version=1;charset=utf-8");
		
		URL restEndpoint = new URL(_baseUrl + getResourcesUrl);
		
		RestCall rc = new RestCall(restEndpoint, "GET", requestProps, null, null, readTimeOut, connTimeOut);
		String gridResponse = rc.response;
		
		if (gridResponse == null) {
			System.err.println("Attempt to retrieve Resources from grid has failed.");
		} else {		
			ObjectMapper mapper = new ObjectMapper();
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			resourceNames = mapper.readValue(gridResponse, ResourceNames.class);
		}
		
		return resourceNames;		
	}

	/**
	 * Sends a PUT with no body to the given job URL and returns the Job the grid replies with, or
	 * null on a null or unreadable reply.
	 */
	public Job killJob(final String procStatusUrl, final PasswordAuthentication authToken, 
			int readTimeOut, int connTimeOut) 
			throws UnsupportedEncodingException, MalformedURLException, AuthenticationException {
		
		Job job = null;

		Map<String, String> requestProps = new HashMap<String, String>();
		if (authToken != null) {
			String pa = authToken.getUserName() + ":"
					+ new String(authToken.getPassword()).replace("\"", "");
			String authPass = BASE64.encode(pa.getBytes("UTF-8"));
			requestProps.put("Authorization", String.format("Basic %s", authPass));
		}

		String jsonString = "";
		
		requestProps.put("Accept", "application/vnd.sas.sasgrid.job;version=1;charset=utf-8");

		URL restEndpoint = new URL(procStatusUrl);

		final String contentType = "application/vnd.sas.sasgrid.job.request;version=1;charset=utf-8";
		
		RestCall rc = new RestCall(restEndpoint, "PUT", requestProps, null, contentType, readTimeOut, connTimeOut);
		jsonString = rc.response;
		
		if (jsonString == null) {
			LOGGER.error("Attempt to get job on grid resulted in null object being returned.");
		}

		if (jsonString != null) {
			ObjectMapper mapper = new ObjectMapper();
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

			try {
				// Mapping failures here are printed as stack traces instead of logged, and job
				// stays null.
				job = mapper.readValue(jsonString, Job.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return job;
	}

	public String getGridProcessesUrl() {
		return _gridProcessesUrl;
	}
	
	public static List<String> getStatusCompleteList() {
		return _statusCompleteList;
	}

	/**
	 * A null or empty queue selects the template without a queue field; e.g. "" gives the plain
	 * template and "normal" gives the one with a queue.
	 */
	public String getGridProcessJsonTemplate(String queue) {
		if (queue == null || queue.isEmpty()) {
			return _gridJobPostCmdJsonTemplate;
		} else {
			return _gridJobPostCmdJsonTemplatewithQueue;
		}
	}
}
