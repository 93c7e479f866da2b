/*
 * Extends a Filter with a keyword condition. Keywords are collected in a list and turned into an
 * OR of name matches. That condition is spliced into the XMLSelect string the base filter
 * produces, or into a new one when the base has no component or name.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.Filter;
import com.ralnoro.services.util.XMLUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class KeywordFilter extends Filter
{
  private static final long serialVersionUID = 2868750798107630021L;
  private static final int KEYWORD_ARRAY_INIT = 6;
  private static final int SELECT_BUFFER_INIT = 256;
  /**
   * A list, not a set: duplicates are kept, and removeKeyword drops only the first equal entry.
   */
  protected ArrayList<String> _keywords = new ArrayList(6);

  public KeywordFilter() {
  }

  public KeywordFilter(String key, int relation, String value) {
    super(key, relation, value);
  }

  public void addKeyword(String keyword) {
    this._keywords.add(keyword);
  }

  public void removeKeyword(String keyword) {
    this._keywords.remove(keyword);
  }

  protected String getKeywordSelectString() {
    StringBuilder buffer = new StringBuilder(256);
    if (this._keywords.size() > 0) {
      buffer.append("[Keywords/*[");
      Iterator it = this._keywords.iterator();
      boolean firstName = true;
      while (it.hasNext()) {
        if (!firstName) {
          buffer.append(" OR ");
        }
        buffer.append("@Name='" + XMLUtil.normalize((String)it.next()) + '\'');
        firstName = false;
      }
      buffer.append(" ]]");
    }
    return buffer.toString();
  }

  public String getXMLSelectString() {
    String superSelect = null;
    if ((this._component != null) || (getName() != null)) {
      superSelect = super.getXMLSelectString();
    }
    StringBuilder buffer = new StringBuilder(256);
    String keywordString = getKeywordSelectString();
    // Without keywords the whole select is empty, even when the base filter has a component or
    // name.
    if ((keywordString == null) || (keywordString.length() == 0)) {
      return "";
    }
    if (superSelect != null) {
      // The base select is cut after its last ']' so the keyword predicate lands inside the search
      // attribute, and the closing quote and tag are then written again.
      int index = superSelect.lastIndexOf(']');
      buffer.append(superSelect.substring(0, index + 1));
    } else {
      buffer.append("<XMLSelect search=\"*");
    }
    buffer.append(keywordString);
    buffer.append("\" />\n");
    return buffer.toString();
  }
}
