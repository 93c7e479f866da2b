package com.ralnoro.swing.login.svcload;

/**
 * {@link ServiceLoaderInterface} implementation which allows for
 * combinations of other loaders. Loaders will be queried in a
 * short-circuiting manner in the order in which they are passed to
 * {@link #CombinationServiceLoader(ServiceLoaderInterface[])}.
 * This class is intended for situations involving simple
 * fallbacks, e.g. check the registry first, then the application
 * context. It should not used to create highly complicated dependency
 * chains. Users wishing to do this should write their own
 * {@link ServiceLoaderInterface} implementations.
 */
public class CombinationServiceLoader implements ServiceLoaderInterface
{
    /**
    * Creates a new instance.
    * @param delegates Member loaders to be queried, in order,
    * until one returns a non-null result.
    */
    public CombinationServiceLoader(ServiceLoaderInterface[] delegates) {
        // The array is stored as passed, not copied, so later changes by the caller to its
        // elements change the query order. A null array makes every lookup throw.
        this.delegates = delegates;
    }
    @Override
    public <T> T loadService(Class<T> clazz) {
        // Short-circuits: later delegates are never asked once one returns non-null. An empty
        // array yields null.
        for (ServiceLoaderInterface d : delegates) {
            T svc = d.loadService(clazz);
            if (svc != null) {
                return svc;
            }
        }
        return null;
    }
    /**
     * Gets a copy of the member service loaders. Intended to allow queries
     * to configure internal workings (e.g. log4j level) without having to
     * make their own unpacking logic.
     * @return Copy of member loaders.
     */
    public ServiceLoaderInterface[] getMembers() {
        // A fresh array, so callers may reorder or replace entries without affecting lookups; the
        // loaders themselves are shared.
        ServiceLoaderInterface[] copy = new ServiceLoaderInterface[delegates.length];
        for (int i = 0; i < delegates.length; i++) {
            copy[i] = delegates[i];
        }
        return copy;
    }
    private final ServiceLoaderInterface[] delegates;
}
