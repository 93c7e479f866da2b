// SKELETON
package com.ralnoro.rio;

public class MVAStatement {
}
