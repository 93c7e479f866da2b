// SKELETON
package com.ralnoro.actionprovider;

public class ActionOrderList {
}
