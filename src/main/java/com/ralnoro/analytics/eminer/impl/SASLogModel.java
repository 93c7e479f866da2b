/*
 * Collects log and output chunks as they arrive, keeping every chunk in order along with the most
 * recently appended log and output. Each append notifies registered listeners, most recently added
 * first. A read cursor lets getNewLog hand back only the log chunks not yet read. dispose releases
 * the lists and listeners and sets the disposed flag.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.events.SASLogChangeEvent;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * Model containing the SAS log.
 */
public class SASLogModel {

    private List<LinesResponseType> mAllLog;
    private List<LinesResponseType> mAllOutput;
    private LinesResponseType currentLog;
	private LinesResponseType currentOutput;
    /**
     * Index in mAllLog of the first chunk not yet returned by getNewLog or getLog.
     */
    private int currentPos;
    private EventListenerList listenerList = new EventListenerList();
    private boolean modelDisposed = false;
    
    public SASLogModel(){
        this(null);
    }
    
    public SASLogModel(LinesResponseType log){
        super();
        mAllLog = new ArrayList<LinesResponseType>();
        mAllOutput = new ArrayList<LinesResponseType>();
        if (log != null){
            mAllLog.add(log);
        }
        // The cursor starts at 0, so a log passed to the constructor is returned by the first
        // getNewLog call.
        setCurrentPos(0);
    }

    public void append(LinesResponseType sasLog){
        mAllLog.add(sasLog);
        currentLog = sasLog;
        // The event carries the appended chunk; the combined append below passes null instead.
        fireChangedUpdate(new SASLogChangeEvent(this, sasLog));
    }
  
    public void appendOutput(LinesResponseType sasOutput){
        mAllOutput.add(sasOutput);
        currentOutput = sasOutput;
		fireChangedUpdate(new SASLogChangeEvent(this, sasOutput));

    }

    public void append(LinesResponseType sasLog, LinesResponseType sasOutput){
        mAllLog.add(sasLog);
        mAllOutput.add(sasOutput);
		currentLog = sasLog;
        currentOutput = sasOutput;
        fireChangedUpdate(new SASLogChangeEvent(this, null));
    }
    
    
    /**
     * Returns the live internal list rather than a copy, and moves the cursor to its end, so a
     * following getNewLog returns nothing until more log is appended.
     */
    public List<LinesResponseType> getLog(){
        setCurrentPos(mAllLog.size());
        return mAllLog;
    }
    
    
    /**
     * Example: with five chunks and the cursor at 3, chunks 3 and 4 are returned and the cursor
     * moves to 5.
     */
    public List<LinesResponseType> getNewLog(){
        List<LinesResponseType> sasNewLog = new ArrayList<LinesResponseType>();
        for (int i = currentPos; i < mAllLog.size(); i++){
            sasNewLog.add(i-currentPos, mAllLog.get(i));
        }
        setCurrentPos(mAllLog.size());
        return sasNewLog;
    }
    
    /**
     * Returns a new list holding all output chunks; output has no cursor, so every call returns
     * everything appended so far.
     */
    public List<LinesResponseType> getOutput(){
        List<LinesResponseType> sasNewOutput = new ArrayList<LinesResponseType>();
        for (int i = 0; i < mAllOutput.size(); i++){
            sasNewOutput.add(i, mAllOutput.get(i));
        }
        return sasNewOutput;
    }
    
    public LinesResponseType getCurrentLog(){
        return currentLog;
    }
    
    public LinesResponseType getCurrentOutput(){
		return currentOutput;
	}
    
    
    /**
     * Only the log list is emptied and the cursor reset; output chunks and the current log and
     * output references are kept.
     */
    public void clear(){
        mAllLog.clear();
        setCurrentPos(0);
    }

    public void dispose() {
        if(mAllLog != null) {
            mAllLog.clear();
            mAllLog = null;
        }
        if(mAllOutput != null) {
            mAllOutput.clear();
            mAllOutput = null;
        }
        if(listenerList != null) {
            EventListener[] listeners = listenerList.getListeners(SASLogChangeListener.class);
            for(int i = 0; i < listeners.length; i++) {
                removeSASLogChangeListener((SASLogChangeListener)listeners[i]);
            }
            listenerList = null;
        }
        modelDisposed = true;
    }
    
    public void addSASLogChangeListener(SASLogChangeListener listener){
        listenerList.add(SASLogChangeListener.class, listener);
   }
   
   public void removeSASLogChangeListener(SASLogChangeListener listener){
       listenerList.remove(SASLogChangeListener.class, listener);
   }

   protected void fireChangedUpdate(SASLogChangeEvent e){
       Object[] listeners = listenerList.getListenerList();
       // The listener list stores class and listener in pairs, so stepping back by two from the
       // end visits listeners from the last registered to the first.
       for (int i = listeners.length-2; i>=0; i-=2) {
           if (listeners[i]==SASLogChangeListener.class) {
               ((SASLogChangeListener)listeners[i+1]).logChangePerformed(e);
           }
       }
   }
    
    private void setCurrentPos(int currentPos){
        this.currentPos = currentPos;
    }

    public boolean isModelDisposed() {
        return modelDisposed;
    }
}
