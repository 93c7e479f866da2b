package com.ralnoro.workspace;

import com.ralnoro.metadata.remote.MdException;

import java.rmi.RemoteException;

/**
 * A wizard page whose hooks do nothing by default. It starts editable, always valid and with an
 * empty summary, and subclasses override what they need.
 */
public class WsDescriptionWizardTab extends WAPanel {

    private static final long serialVersionUID = 1L;

    private boolean m_editable = true;
    private String m_conditionState;
    private String m_description;

    public WsDescriptionWizardTab() {
        super();
    }

    /** Writes the widgets' values to the metadata objects. */
    public void moveDataToStore() throws MdException, RemoteException {
    }

    /** Reads what the page needs from the metadata server into the store. */
    public void populateStore() throws MdException, RemoteException {
    }

    /** Shows the metadata objects' values in the widgets. */
    public void moveDataToView() throws MdException, RemoteException {
    }

    /** True when the values entered can be saved. */
    public boolean validateData() {
        // Accepts any input, so a page without its own checks never blocks the wizard.
        return true;
    }

    /** The page's part of the finish page's summary. */
    public String createFinishString() {
        // An empty string adds nothing to the summary.
        return "";
    }

    /** Called when the wizard or dialog closes. */
    public void saveSettingsAndCleanUp() {
    }

    public void setEditable(boolean editable) {
        m_editable = editable;
    }

    public boolean isEditable() {
        return m_editable;
    }

    /** The text that tells what the page is for. */
    public void setDescription(String description) {
        m_description = description;
    }

    public String getDescription() {
        return m_description;
    }

    /** Names the condition the wizard tests to choose the page that follows. */
    public void setConditionState(String state) {
        m_conditionState = state;
    }


}
