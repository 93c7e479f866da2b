// Stand-in for the platform's the mnemonic model.
package com.ralnoro.workspace.mgmt;

public class MnemonicModel {
}
