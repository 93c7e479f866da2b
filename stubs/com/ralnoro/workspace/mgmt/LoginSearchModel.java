// Stand-in for the platform's the login search model.
package com.ralnoro.workspace.mgmt;

public class LoginSearchModel {
}
