// SKELETON
package com.ralnoro.graphics.silk;

public class JTableComponent {
}
