/*
 * Keeps a most-recently-used list of projects as MRUDTO entries, newest first, bounded by a
 * capacity of seven by default. setup rebuilds the list from a saved string, and toString writes
 * it back in the five-field form, so both must agree on separators. setMRUItem, updateProjectList
 * and updateLastOpenedDiagram move the touched entry to the front, and add evicts the oldest entry
 * when the list is full. Entries are matched by project id, ignoring case.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.preference.MRUDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class ProjectMRUList {

    private static final Logger logger =
            Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
    /**
     * Written literally as backslash-comma between an entry's fields and backslash-semicolon after
     * each entry; setup doubles the backslash before using them as split regexes.
     */
    public static final String MRU_ENTITY_SEPARATER = "\\,";
    public static final String MRU_SET_SEPARATER = "\\;";
    private int capacity = 7;
    private ArrayList<MRUDTO> m_list = new ArrayList<MRUDTO>(7);

    /**
     * When full, the last (oldest) entry is dropped before inserting at the front, keeping size
     * within capacity.
     */
    private void add(MRUDTO p) {
        if (m_list.size() == capacity) {
            m_list.remove(capacity-1);
        }
        m_list.add(0,p);
    }

    /**
     * @return
     */
    public int getCapacity() {
        return capacity;
    }

    /**
     * @return
     */
    public List<MRUDTO> getMRU() {
        // Returns the internal list itself, so changes made by the caller alter this MRU.
        return m_list;
    }

    /**
     * The entry with p's id is replaced by p at index 0: ids [A,B,C] with a new DTO for C become
     * [C,A,B].
     */
    private void moveToTop(MRUDTO p) {
        String id = p.getProjectId();
        int index = getIndex(id);
        if (index >-1) m_list.remove(index);
        m_list.add(0, p);
    }

    /**
     * @param size
     */
    public void setCapacity(int size) {
        // Trims from the tail, highest index first, so the remaining indices stay valid: going
        // from size 7 to 5 removes index 6, then index 5.
        if (size < m_list.size()) {
            int noItemsToRemove = m_list.size()-size;
            for (int i = noItemsToRemove-1; i >= 0; i--) {
                m_list.remove(size+i);
            }
        }
        this.capacity = size;
        m_list.ensureCapacity(size);
    }

    /**
     * @param p
     */
    public void setMRUItem(MRUDTO p) {
        // A known id replaces and promotes its entry; an unknown id is added and may evict the
        // oldest entry.
        String id = p.getProjectId();
        if (getIndex(id)>-1) {
            moveToTop(p);
        } else {
            add(p);
        }
    }

    /**
     * Token included ProjectID, ProjectName,workspaceName,projectPath
     *
     * @param mru
     * @throws com.ralnoro.analytics.eminer.exception.PlatformException
     * @throws com.ralnoro.analytics.eminer.exception.ApplicationException
     */
    public void setup(String mru) throws PlatformException, ApplicationException {
        // Clearing first means that a null string, or a parse that bails out, leaves an empty
        // list.
        m_list.clear();
        if (mru == null) return;
        StringTokenizer tokenizer = new StringTokenizer(mru, ",");
        int tokenCount = tokenizer.countTokens();
        String setSepatator = MRU_SET_SEPARATER.replace("\\", "\\\\");        
        String[] tokenSets = mru.split(setSepatator);
        // The four-field form is chosen only when comma splitting gives a positive multiple of
        // four tokens and no set separator appears, e.g. "p1,n1,ws,/path". Anything else,
        // including an empty string, goes to the five-field parser, where it yields an empty list.
        if (((tokenCount > 0) && (tokenCount % 4) == 0) && (!mru.contains(MRU_SET_SEPARATER))) {
            handleEM71StyleToken(tokenizer);
        } else {
            handleNewStyleOfTokens(tokenSets);
        }
    }

    private void handleNewStyleOfTokens(String[] tokenSets) {
        for (int setCounter = 0; setCounter < tokenSets.length; setCounter++) {
            String entitySeparator = MRU_ENTITY_SEPARATER.replace("\\", "\\\\");
            String tokens[] = tokenSets[setCounter].split(entitySeparator);
            // One malformed set discards the whole list, including entries already parsed from
            // earlier sets.
            if (tokens.length % 5 != 0) { // five tokens per project entry
                logger.debug("remove old recent project list");
                m_list.clear();
                return;
            }
            for (int i = 0; i < tokens.length; i += 5) {
                String projectId = tokens[i];
                String projectName = tokens[i + 1];
                String workspaceName = tokens[i + 2];
                String projectPath = tokens[i + 3];
                String lastOpenedDiagram = tokens[i + 4];
                MRUDTO dto = new MRUDTO();
                dto.setProjectId(projectId);
                dto.setProjectName(projectName);
                dto.setWorkspaceName(workspaceName);
                dto.setProjectPath(projectPath);
                dto.setLastOpenedDiagramID(lastOpenedDiagram);
                m_list.add(dto);
                // Reaching capacity ends parsing; any later sets are ignored.
                if (m_list.size() == capacity) {
                    return;
                }
            }
        }
    }

    private void handleEM71StyleToken(StringTokenizer tokenizer) {
        // setup calls this only when the token count is a multiple of four, so each pass can take
        // four tokens without running out.
        while (tokenizer.hasMoreTokens()) {
            String projectId = tokenizer.nextToken();
            String projectName = tokenizer.nextToken();
            String workspaceName = tokenizer.nextToken();
            String projectPath = tokenizer.nextToken();
            MRUDTO dto = new MRUDTO();
            dto.setProjectId(projectId);
            dto.setProjectName(projectName);
            dto.setWorkspaceName(workspaceName);
            dto.setProjectPath(projectPath);
            // A single space is the same placeholder toString writes for a blank diagram id.
            dto.setLastOpenedDiagramID(" ");
            m_list.add(dto);
            if (m_list.size() == capacity) {
                break;
            }
        }
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < m_list.size(); i++) {
            MRUDTO dto = m_list.get(i);
            String projectID = dto.getProjectId();
            buf.append(projectID);
            buf.append(MRU_ENTITY_SEPARATER);
            String projectName = dto.getProjectName();
            buf.append(projectName);
            buf.append(MRU_ENTITY_SEPARATER);
            String wsName = dto.getWorkspaceName();
            // A blank workspace name is likewise written as a single space, keeping this field
            // non-empty.
            if (VisualUtilities.isNullOrEmptyString(wsName)) {
                wsName = " ";
            }
            buf.append(wsName);
            buf.append(MRU_ENTITY_SEPARATER);
            buf.append(dto.getProjectPath());
            buf.append(MRU_ENTITY_SEPARATER);
            // A space is needed here because String.split drops trailing empty strings: an empty
            // last field would leave four tokens, and setup would discard the whole list.
            String lastOpenedDiagram = dto.getLastOpenedDiagramID();
           if (VisualUtilities.isNullOrEmptyString(lastOpenedDiagram)) {
               lastOpenedDiagram = " ";
           }
            buf.append(lastOpenedDiagram);
            // Every entry, the last one included, ends with the set separator; on reading, split
            // drops the trailing empty piece.
            buf.append(MRU_SET_SEPARATER);
        }
        return buf.toString();
    }


    public void removeProjectFromList(String projectId) {
        int index = getIndex(projectId);
        System.out.println("removeProjectFromMRUList project id and index : "+projectId+" : "+index);
        if (index > -1) m_list.remove(index);
    }

    /**
     * Renames the entry in place and promotes it; an unknown id changes nothing.
     */
    public void updateProjectList(String oldProjectId, String newProjectName) {

        int index = getIndex(oldProjectId);
        if (index > -1) {
           MRUDTO dto = m_list.get(index) ;
            dto.setProjectName(newProjectName);
           moveToTop(dto);
        }

    }

    public void updateLastOpenedDiagram(String projectId, String newLastOpenedDiagram)
    {
          int index = getIndex(projectId);
        if (index > -1) {
            MRUDTO dto = m_list.get(index);
            dto.setLastOpenedDiagramID(newLastOpenedDiagram);
            moveToTop(dto);
        }
    }



    /**
     * Linear, case-insensitive search returning the first match or -1; id must not be null, since
     * equalsIgnoreCase is called on it.
     */
    private int  getIndex(String id) {
        int index = -1;
        for (int i = 0; i < m_list.size(); i++) {
            MRUDTO dto = m_list.get(i);
            String idInList = dto.getProjectId();
            if (id.equalsIgnoreCase(idInList)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Same lookup as getIndex, but returns the entry itself, or null when no id matches.
     */
    public MRUDTO getMRUDTO(String id) {
        MRUDTO dto = null;
        for (int i = 0; i < m_list.size(); i++) {
              dto = m_list.get(i);
            String idInList = dto.getProjectId();
            if (id.equalsIgnoreCase(idInList)) {
                return dto;
            }
        }
        return null;
    }



}
