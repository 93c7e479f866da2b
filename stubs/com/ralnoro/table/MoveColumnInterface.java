// SKELETON
package com.ralnoro.table;

public interface MoveColumnInterface {
}
