/*
 * Empty class with no fields, methods or supertype beyond Object.
 */
package com.ralnoro.scheduler.model;

public class FileStatInfo
{
}
