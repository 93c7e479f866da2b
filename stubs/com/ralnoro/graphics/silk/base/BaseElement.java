// SKELETON
package com.ralnoro.graphics.silk.base;

public class BaseElement {
}
