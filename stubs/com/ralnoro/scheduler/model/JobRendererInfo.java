// Stand-in for the platform's job renderer entry: a job runner registered with a scheduler.
package com.ralnoro.scheduler.model;

public class JobRendererInfo extends DisplayInfo
{
}
