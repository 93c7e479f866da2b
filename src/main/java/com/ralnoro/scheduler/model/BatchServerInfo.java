/*
 * Adds nothing to DisplayInfo and carries only its name, id and icon.
 */
package com.ralnoro.scheduler.model;

public class BatchServerInfo extends DisplayInfo
{
}
