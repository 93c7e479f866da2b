// Stand-in for the platform's simple SQL operand: an operand of a where clause expression (a column, a prompt value or an expression).
package com.ralnoro.storage.simplesqlmodel;

public interface OperandInterface {
}
