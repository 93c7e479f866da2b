/*
 * Holds one serializable validation result, an error code paired with a message, compared by value
 * so that equal entries collapse in hash-based collections.
 */
package com.ralnoro.prompts;

import com.ralnoro.util.Util;

import java.io.Serializable;

public class ValidationEntry implements Serializable {

  
  private static final long serialVersionUID = 2804291787789677275L;

  private long errorCode;
  private String message;

  public ValidationEntry(long errorCode, String message) {
    this.errorCode = errorCode;
    this.message = message;
  }

  public String getMessage() {
    return this.message;
  }

  public long getErrorCode() {
    return this.errorCode;
  }
  
  public String toString() {
    return getMessage();
  }
  
  /**
   * Sums the Long hash of the code and the message hash, skipping a null message; code 0 with a
   * null message hashes to 0.
   */
  public int hashCode() {
    int code = 0;
    code += new Long(getErrorCode()).hashCode();
    if (getMessage() != null) {
      code += getMessage().hashCode();
    }
    return code;
  }

  /**
   * Equal only to another ValidationEntry with the same code and a message that Util.equal
   * matches.
   */
  public boolean equals(Object otherValue) {
    if (otherValue instanceof ValidationEntry) {
      ValidationEntry otherItem = (ValidationEntry)otherValue;
      if (getErrorCode() != otherItem.getErrorCode()) {
        return false;
      }
      if (!Util.equal(getMessage(), otherItem.getMessage())) {
        return false;
      }
      return true;
    } else {
      return false;
    }
  }

}
