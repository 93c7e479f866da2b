// SKELETON
package com.ralnoro.table;

public class SortException extends Exception {
}
