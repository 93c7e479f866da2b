// SKELETON
package com.ralnoro.table;

public interface TrueRowCountCalculatedInterface {
}
