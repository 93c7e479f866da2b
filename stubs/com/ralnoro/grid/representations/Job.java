// SKELETON
package com.ralnoro.grid.representations;

public class Job {
}
