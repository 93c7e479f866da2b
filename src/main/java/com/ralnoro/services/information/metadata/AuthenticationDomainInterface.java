package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;

public interface AuthenticationDomainInterface extends MetadataInterface {

	boolean isOutboundOnly() throws ServiceException, RemoteException;

	void setOutboundOnly(boolean outbound) throws ServiceException, RemoteException;

	boolean isTrustedOnly() throws ServiceException, RemoteException;

	void setTrustedOnly(boolean trusted) throws ServiceException, RemoteException;
}
