// Stand-in for the platform's simple SQL operator: the operator of a where clause expression.
package com.ralnoro.storage.simplesqlmodel;

public interface OperatorInterface {
}
