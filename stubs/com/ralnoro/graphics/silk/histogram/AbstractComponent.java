// SKELETON
package com.ralnoro.graphics.silk.histogram;

public class AbstractComponent {
}
