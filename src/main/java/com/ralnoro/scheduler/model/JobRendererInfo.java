/*
 * Adds nothing to DisplayInfo beyond its name, id and icon.
 */
package com.ralnoro.scheduler.model;

public class JobRendererInfo extends DisplayInfo
{
}
