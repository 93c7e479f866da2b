// Stand-in for the platform's file validator: the type a data provider hands out for checking server file paths.
package com.ralnoro.util;

public interface FileValidatorInterface {
}
