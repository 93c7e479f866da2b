// SKELETON
package com.ralnoro.table;

public class TableException extends Exception {
}
