/*
 * Wraps a Collection for callers of CollectionInterface, passing work to it and wrapping each
 * created child in a new remote object: collections in RemoteCollection and resources in
 * RemoteResource. The static factories do the same through the model's wrapped collection. Logger
 * arguments are accepted but never passed on. The overloads without credentials call the
 * credential forms with nulls, except createResource(String, Object), which uses the collection's
 * one-argument call.
 */
package com.ralnoro.services.webdav;

import com.ralnoro.codepolicy.SASScope;

import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Client object API for a collection, delegating to an underlying Collection
 */
@SASScope
public class RemoteCollection extends RemoteResource implements CollectionInterface
{
	// Underlying collection
	private Collection collection;

	/**
	 * Create a collection with the given name inside the model's collection
	 */
	public static CollectionInterface createCollection(RemoteCollection model, String name) throws DAVException, RemoteException
	{
		// Leverage on collection implementation
		Collection c = (Collection)Collection.createCollection(model.collection, name);

		// Wrap in a remote collection
		return new RemoteCollection(c);
	}

	/**
	 * Create a resource with the given name inside the model's collection
	 */
	public static ResourceInterface createResource(RemoteCollection model, String name) throws DAVException, RemoteException
	{
		// Leverage on collection implementation
		Resource r = (Resource)Collection.createResource(model.collection, name);

		// Wrap in a remote resource
		return new RemoteResource(r);
	}

	public RemoteCollection( SharedResourceInterface sr ) throws DAVException, RemoteException
	{
		super( sr );
		// The superclass and this field are each built from the same shared resource, as two
		// separate objects.
		this.collection = new Collection( sr );
	}

	public RemoteCollection( SharedResourceInterface sr, String urlStr) throws DAVException, RemoteException
	{
		super( sr, urlStr );
		// The same pairing as above, with the URL string passed to both.
		this.collection = new Collection(sr, urlStr);
	}

	public RemoteCollection( Collection c ) throws DAVException, RemoteException
	{
		super( c );
		// Here the given Collection itself is stored, the same instance that was handed to super.
		this.collection = c;
	}

	@Override
	public CollectionInterface createCollection(String collName)
		throws DAVException, RemoteException
	{
		return this.createCollection(collName, null, null);
	}

	@Override
	public CollectionInterface createCollection( String collName, Object logger )
			throws DAVException, RemoteException
	{
		// The logger is dropped, and the collection is created without credentials.
		return this.createCollection(collName, null, null);
	}

	@Override
	public CollectionInterface createCollection( String collName, String userName,
		String pwd, Object logger ) throws DAVException, RemoteException
	{
		return this.createCollection( collName, userName, pwd );
	}

	@Override
	public CollectionInterface createCollection(String collName, String userName,String pwd)
		throws DAVException, RemoteException
	{
		// The cast requires the wrapped collection to return a Collection; any other
		// CollectionInterface type would throw ClassCastException.
		Collection c = (Collection)collection.createCollection(collName, userName, pwd);
		return new RemoteCollection(c);
	}

	@Override
	public ResourceInterface createResource(String resName)
		throws DAVException,RemoteException
	{
		return this.createResource(resName, null, null);
	}

	@Override
	public ResourceInterface createResource( String resName, String userName,
		String pwd ) throws DAVException,RemoteException
	{
		// createResource(String) goes through here as well.
		Resource r = (Resource)collection.createResource(resName, userName, pwd);
		return new RemoteResource(r);
	}

	@Override
	public ResourceInterface createResource( String resName, Object logger )
			throws DAVException,RemoteException
	{
		// Unlike createResource(String), this calls the collection's one-argument form rather than
		// passing null credentials.
		Resource r = (Resource)collection.createResource(resName);
		return new RemoteResource(r);
	}

	@Override
	public ResourceInterface createResource( String resName, String userName,
		String pwd, Object logger ) throws DAVException,RemoteException
	{
		// Builds the RemoteResource from the name and credentials directly, without going through
		// the wrapped collection.
		return new RemoteResource(resName, userName, pwd);
	}

	@Override
	public List getChildren() throws DAVException, RemoteException
	{
		// The list comes straight from the wrapped collection; its elements are not wrapped in
		// remote objects here.
		return collection.getChildren();
	}

	@Override
	public Map getChildrenProperties() throws DAVException, RemoteException
	{
		return collection.getChildrenProperties();
	}


	@Override
	public InputStream getContents() throws DAVException, RemoteException
	{
		return null;
	}

	/**
	 * Package-private access to the wrapped collection for other classes in this package.
	 */
	Collection getCollection()
	{
		return collection;
	}
}
