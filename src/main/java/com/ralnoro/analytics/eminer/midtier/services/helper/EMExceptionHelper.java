package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.analytics.eminer.midtier.client.BinningServiceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.EnterpriseMinerExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningProjectExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.exception.BinningServiceException;
import com.ralnoro.analytics.eminer.midtier.client.exception.DecisionTreeException;
import com.ralnoro.analytics.eminer.midtier.client.exception.EnterpriseMinerException;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningProjectException;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningResultException;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException;
import com.ralnoro.analytics.eminer.midtier.client.exception.MissingIdentityException;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainInfo;

import java.util.List;

/**
 * This class generates exception messages.
 * 
 */
public class EMExceptionHelper {

	/**
	 * Generate an exception report using information from an exception.
	 * @param e An exception object.
	 * @return An exception message.
	 */
	public static MiningResultExceptionHolder getMiningResultException(Exception e) {
		// Without an id, the id field keeps whatever default MiningResultException has.
		MiningResultException emessage = new MiningResultException();
		emessage.setExceptionMessage(getMessage(e));
		MiningResultExceptionHolder message = new MiningResultExceptionHolder(emessage);
		return message;
	}
	
	/**
	 * Generate an exception report using information from an exception.
	 * @param e An exception object.
	 * @param exceptionId A message id.
	 * @return An exception message.
	 */
	public static MiningResultExceptionHolder getMiningResultException(Exception e, String exceptionId) {
		// The message comes from getMessage, so it is never null even when the exception has no
		// message.
		MiningResultException emessage = new MiningResultException();
		emessage.setExceptionMessage(getMessage(e));
		emessage.setExceptionId(exceptionId);
		MiningResultExceptionHolder message = new MiningResultExceptionHolder(emessage);
		return message;
	}

	/**
	 * Generate an exception report using information from a message string.
	 * @param messagestring A message string.
	 * @return An exception message.
	 */
	public static MiningResultExceptionHolder getMiningResultException(String messagestring) {
		MiningResultException emessage = new MiningResultException();
		emessage.setExceptionMessage(messagestring);
		MiningResultExceptionHolder message = new MiningResultExceptionHolder(emessage);
		return message;
	}
	
	/**
	 * Generate an exception report using information from a message string.
	 * @param messageString A message string.
	 * @param exceptionId A message id.
	 * @return An exception message.
	 */
	public static MiningResultExceptionHolder getMiningResultException(String messageString, String exceptionId) {
		MiningResultException emessage = new MiningResultException();
		emessage.setExceptionMessage(messageString);
		emessage.setExceptionId(exceptionId);
		MiningResultExceptionHolder message = new MiningResultExceptionHolder(emessage);
		return message;
	}
	
	/**
	 * Generate an exception report using information from an exception.
	 * @param e An exception object.
	 * @return An exception message.
	 */
	public static MiningProjectExceptionHolder getMiningProjectException(Exception e) {
		// The message comes from getMessage, so a message-less exception still yields its
		// toString() text.
		MiningProjectException emessage = new MiningProjectException();
		emessage.setExceptionMessage(getMessage(e));
		MiningProjectExceptionHolder message = new MiningProjectExceptionHolder(emessage);
		return message;
	}
	
	/**
	 * Generate an exception report using information from an exception.
	 * @param e An exception object.
	 * @param exceptionId A message id.
	 * @return An exception message.
	 */
	public static MiningProjectExceptionHolder getMiningProjectException(Exception e, String exceptionId) {
		MiningProjectException emessage = new MiningProjectException();
		emessage.setExceptionMessage(getMessage(e));
		emessage.setExceptionId(exceptionId);
		MiningProjectExceptionHolder message = new MiningProjectExceptionHolder(emessage);
		return message;
	}
	
	/**
	 * Generate an exception report using information from a message string.
	 * @param messageString A message string.
	 * @return An exception message.
	 */
	public static MiningProjectExceptionHolder getMiningProjectException(String messageString) {
		MiningProjectException emessage = new MiningProjectException();
		emessage.setExceptionMessage(messageString);
		MiningProjectExceptionHolder message = new MiningProjectExceptionHolder(emessage);
		return message;
	}
	
	/**
	 * Generate an exception report using information from a message string.
	 * @param messageString A message string.
	 * @param exceptionId A message id.
	 * @return An exception message.
	 */
	public static MiningProjectExceptionHolder getMiningProjectException(String messageString, String exceptionId) {
		MiningProjectException emessage = new MiningProjectException();
		emessage.setExceptionMessage(messageString);
		emessage.setExceptionId(exceptionId);
		MiningProjectExceptionHolder message = new MiningProjectExceptionHolder(emessage);
		return message;
	}
	
	/**
	 * Generate an exception report using information from an exception.
	 * @param e An exception object.
	 * @return An exception message.
	 */
	public static MiningDiagramExceptionHolder getMiningDiagramException(Exception e){
		MiningDiagramException emessage = new MiningDiagramException();
		emessage.setExceptionMessage(getMessage(e));
		MiningDiagramExceptionHolder message = new MiningDiagramExceptionHolder(emessage);
		return message;
	}
	
	/**
	 * Generate an exception report using information from a message string.
	 * @param messageString A message string.
	 * @return An exception message.
	 */
	public static MiningDiagramExceptionHolder getMiningDiagramException(String messageString){
		MiningDiagramException emessage = new MiningDiagramException();
		emessage.setExceptionMessage(messageString);
		MiningDiagramExceptionHolder message = new MiningDiagramExceptionHolder(emessage);
		return message;
	}
	
	/**
	 * Generate an exception report using information from an exception.
	 * @param e An exception object.
	 * @return An exception message.
	 */
	public static MiningSASServiceExceptionHolder getMiningSASServiceException(Exception e){
		MiningSASServiceException emessage = new MiningSASServiceException();
		emessage.setExceptionMessage(getMessage(e));
		MiningSASServiceExceptionHolder message = new MiningSASServiceExceptionHolder(emessage);
		return message;
	}
	
	/**
	 * Generate an exception report using information from a message string.
	 * @param messageString A message string.
	 * @return An exception message.
	 */
	public static MiningSASServiceExceptionHolder getMiningSASServiceException(String messageString){
		MiningSASServiceException emessage = new MiningSASServiceException();
		emessage.setExceptionMessage(messageString);
		MiningSASServiceExceptionHolder message = new MiningSASServiceExceptionHolder(emessage);
		return message;
	}
	
	/**
	 * Generate an exception report using information from an exception.
	 * @param e An exception object.
	 * @return An exception message.
	 */
	public static MiningDataSourceExceptionHolder getMiningDataSourceException(Exception e){
		MiningDataSourceException emessage = new MiningDataSourceException();
		emessage.setExceptionMessage(getMessage(e));
		MiningDataSourceExceptionHolder message = new MiningDataSourceExceptionHolder(emessage);
		return message;
	}
	
	/**
	 * Generate an exception report using information from a message string.
	 * @param messageString A message string.
	 * @return An exception message.
	 */
	public static MiningDataSourceExceptionHolder getMiningDataSourceException(String messageString){
		MiningDataSourceException emessage = new MiningDataSourceException();
		emessage.setExceptionMessage(messageString);
		MiningDataSourceExceptionHolder message = new MiningDataSourceExceptionHolder(emessage);
		return message;
	}
	
	/**
	 * Generate an exception report using information from a message string.
	 * @param messageString A message string.
	 * @param exceptionId A message id.
	 * @return An exception message.
	 */
	public static MiningDataSourceExceptionHolder getMiningDataSourceException(String messageString, String exceptionId){
		MiningDataSourceException emessage = new MiningDataSourceException();
		emessage.setExceptionMessage(messageString);
		emessage.setExceptionId(exceptionId);
		MiningDataSourceExceptionHolder message = new MiningDataSourceExceptionHolder(emessage);
		return message;
	}
	
	/**
	 * Generate an exception report using information from an exception.
	 * @param e An exception object.
	 * @param exceptionId A message id.
	 * @return An exception message.
	 */
	public static EnterpriseMinerExceptionHolder getEnterpriseMinerException(Exception e, String exceptionId){
		// This exception type has only overloads that take an id.
		EnterpriseMinerException emessage = new EnterpriseMinerException();
		emessage.setExceptionMessage(getMessage(e));
		emessage.setExceptionId(exceptionId);
		EnterpriseMinerExceptionHolder message = new EnterpriseMinerExceptionHolder(emessage);
		return message;
	}
	
	/**
	 * Generate an exception report using information from a message string.
	 * @param messageString A message string.
	 * @param exceptionId A message id.
	 * @return An exception message.
	 */
	public static EnterpriseMinerExceptionHolder getEnterpriseMinerException(String messageString, String exceptionId){
		EnterpriseMinerException emessage = new EnterpriseMinerException();
		emessage.setExceptionMessage(messageString);
		emessage.setExceptionId(exceptionId);
		EnterpriseMinerExceptionHolder message = new EnterpriseMinerExceptionHolder(emessage);
		return message;
	}
	
	/**
	 * Builds a MissingIdentityException wrapped in an EnterpriseMinerExceptionHolder. The id is
	 * always the fixed text "MissingIdentityForDomainException", and the server name is passed
	 * through unchanged. The exception's domain info and its domain list must be non-null, or this
	 * throws a NullPointerException.
	 */
	public static EnterpriseMinerExceptionHolder getMissingIdentityException(MissingIdentityForDomainException e,String serverName){
		MissingIdentityException miException = new MissingIdentityException();
		miException.setExceptionMessage(getMessage(e));
		miException.setExceptionId("MissingIdentityForDomainException");
		miException.setServerName(serverName);
		MissingIdentityForDomainInfo info = e.getMissingIdentityForDomainInfo();
		List<String> domains = info.getDomains();
		// Domains are appended in their original order to the list the new exception already
		// holds. Duplicates are kept as they are.
		for(String domain: domains){
			miException.getDomains().add(domain);
		}
		EnterpriseMinerExceptionHolder holder = new EnterpriseMinerExceptionHolder(miException);
		return holder;
	}
	
	
	/**
	 * Generate an exception report using information from a message string.
	 * @param messageString A message string.
	 * @param exceptionId A message id.
	 * @return An exception message.
	 */
	public static DecisionTreeExceptionHolder getDecisionTreeException(String messageString, String exceptionId){
		DecisionTreeException emessage = new DecisionTreeException();
		emessage.setExceptionMessage(messageString);
		emessage.setExceptionId(exceptionId);
		DecisionTreeExceptionHolder message = new DecisionTreeExceptionHolder(emessage);
		return message;
	}
	
	/**
	 * Generate an exception report using information from an exception.
	 * @param e An exception object.
	 * @return An exception message.
	 */
	public static BinningServiceExceptionHolder getBinningServiceException(Exception e){
		BinningServiceException emessage = new BinningServiceException();
		emessage.setExceptionMessage(getMessage(e));
		BinningServiceExceptionHolder message = new BinningServiceExceptionHolder(emessage);
		return message;
	}
	
	/**
	 * Generate an exception report using information from a message string.
	 * @param messageString A message string.
	 * @return An exception message.
	 */
	public static BinningServiceExceptionHolder getBinningServiceException(String messageString){
		BinningServiceException emessage = new BinningServiceException();
		emessage.setExceptionMessage(messageString);
		// Only this String overload sets the id, to "00". The Exception overload leaves the id
		// unset.
		emessage.setExceptionId("00");
		BinningServiceExceptionHolder message = new BinningServiceExceptionHolder(emessage);
		return message;
	}
	
	/**
	 * Get an m variable value of EMEXCEPTIONSTRING from a list of m variables.
	 * @param mvs
	 * @return
	 */
	public static String getEMExceptionString(MacroVariables mvs) {
		if (mvs == null) {
			return null;
		}
		if (mvs.getVariable() == null) {
			return null;
		}
		List<NameValuePair> nvList = mvs.getVariable();
		if (nvList.size() == 0) {
			return null;
		}
		// The name match ignores case, and only the first match counts. If that first value is
		// blank, the result is null even when a later entry has text.
		for (NameValuePair nv : nvList) {
			if ("EMEXCEPTIONSTRING".equalsIgnoreCase(nv.getName())) {
				String emException = nv.getValue();
				// A value of only whitespace counts as absent. A non-blank value is returned
				// untrimmed.
				if (emException == null || emException.trim().length() <= 0) {
					return null;
				}
				return emException;
			}
		}		
		return null;
	}
	
	/**
	 * Get an m variable value from a list of m variables.
	 * @param mvs array of m variables
	 * @param mvName an m variable name
	 * @return the value of the m variable of mvName or null if it does not exist in mvs
	 */
	public static String getEMMacroVariable(MacroVariables mvs, String mvName) {
		if (mvs == null) {
			return null;
		}
		if (mvs.getVariable() == null) {
			return null;
		}
		List<NameValuePair> nvList = mvs.getVariable();
		if (nvList.size() == 0) {
			return null;
		}
		// The first case-insensitive match wins, and a blank first match yields null.
		for (NameValuePair nv : nvList) {
			if (mvName.equalsIgnoreCase(nv.getName())) {
				String mvValue = nv.getValue();
				if (mvValue == null || mvValue.trim().length() <= 0) {
					return null;
				}
				return mvValue;
			}
		}		
		return null;
	}
	
	/**
	 * Falls back from the localized message to the plain message, then to toString(), so the
	 * result is never null. The exception itself must not be null, or this throws a
	 * NullPointerException.
	 */
	private static String getMessage(Exception e){
		String msg = e.getLocalizedMessage();
		if(msg == null){
			msg = e.getMessage();
			if(msg == null){
				return e.toString();
			}
		}
		return msg;
	}
}
