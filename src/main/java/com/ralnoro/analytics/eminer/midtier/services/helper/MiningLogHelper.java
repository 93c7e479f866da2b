/*
 * Helpers for reading output from a language workspace: a debug-only dump of its events, listing
 * and log; copying the log and output of a workspace into a status object; and escaping text for
 * XML. The only shared state is the numCharRequest cap used by both flush requests.
 */
package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.services.impl.MiningSASWorkspace;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.types.ArrayOfLanguageEventsType;
import com.ralnoro.svcs.workspace.client.types.FlushListResponse;
import com.ralnoro.svcs.workspace.client.types.FlushListType;
import com.ralnoro.svcs.workspace.client.types.FlushLogResponse;
import com.ralnoro.svcs.workspace.client.types.FlushLogType;
import com.ralnoro.svcs.workspace.client.types.LanguageWorkspaceEvent;

import java.math.BigInteger;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.List;

import org.apache.log4j.Logger;

public class MiningLogHelper {
    
    private final static Logger logger = Logger.getLogger(MiningLogHelper.class);
    /**
     * Public and mutable, and shared by every caller. It caps each flushList and flushLog request
     * at 30,000,000 characters.
     */
    public static BigInteger numCharRequest = new BigInteger("30000000");
        
    /**
     * Does nothing unless debug logging is on; when it is off, the service is not asked for
     * events, listing or log.
     */
    public static void printLog(LanguageServiceInterface languageService) throws GeneralServiceExceptionHolder {
        boolean debugEnabled = logger.isDebugEnabled();
        if (debugEnabled) {
            ArrayOfLanguageEventsType eventType = languageService.getLanguageEvents();
            List<LanguageWorkspaceEvent> l = eventType.getListOfEvents();
            for (LanguageWorkspaceEvent event : l) {
                logger.debug("event : "+event.getID()+" : "+event.getType());
            }
            
            FlushListType listType = new FlushListType();
            listType.setNumCharsRequested(numCharRequest);
            FlushListResponse listResponse = languageService.flushList(listType);
            logger.debug("list response : "+listResponse.getListBuffer());
            
            FlushLogType logType = new FlushLogType();
            logType.setNumCharsRequested(numCharRequest);
            FlushLogResponse logResponse = languageService.flushLog(logType);
            logger.debug("log response :"+logResponse.getLogBuffer());
        }
    }
    
    /**
     * Copies the workspace log into sasLog and its output into sasResponse.
     */
    public static void getLog(MiningSASWorkspace sas, EnterpriseMinerStatus status) throws GeneralServiceExceptionHolder {
        status.setSasLog(sas.getSASLog());
        status.setSasResponse(sas.getSASOutput());
    }
    
    /**
     * Replaces the five XML special characters with entities, and replaces undefined characters
     * with a space after logging them. For a<b & 'c' the result is a&lt;b &amp; &#039;c&#039;. An
     * empty string gives an empty result.
     */
    public static String forXML(String aText){
        final StringBuilder result = new StringBuilder();
        StringCharacterIterator iterator = new StringCharacterIterator(aText);
        for (char character =  iterator.current();
        character != CharacterIterator.DONE;
        character = iterator.next()){
          if (character == '<') {
            result.append("&lt;");
          }
          else if (character == '>') {
            result.append("&gt;");
          }
          else if (character == '\"') {
            result.append("&quot;");
          }
          else if (character == '\'') {
            result.append("&#039;");
          }
          else if (character == '&') {
            result.append("&amp;");
          } else {
              if (!Character.isDefined(character)){
                  // we need to replace it...
                  result.append(' '); 
                  logger.error("character is not defined : "+character);
              } else {
                  //the char is not a special one
                  //add it to the result as is
                  result.append(character);
              }
          }
        }
        return result.toString();
      }  

}
