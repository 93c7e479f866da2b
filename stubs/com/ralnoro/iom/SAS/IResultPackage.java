// Stand-in for the platform's workspace server result package: a package of result files held by the server.
package com.ralnoro.iom.SAS;

public interface IResultPackage extends org.omg.CORBA.Object {
}
