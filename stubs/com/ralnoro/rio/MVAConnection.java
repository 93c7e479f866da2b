// SKELETON
package com.ralnoro.rio;

public class MVAConnection {
}
