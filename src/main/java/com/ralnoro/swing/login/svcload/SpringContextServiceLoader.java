package com.ralnoro.swing.login.svcload;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;

/**
 * {@link ServiceLoaderInterface} implementation that loads services from
 * a Spring {@link ApplicationContext}. The retrieved service will be the
 * bean returned by {@link ApplicationContext#getBean(String)}, using the first
 * matching bean name from {@link ApplicationContext#getBeanNamesForType(Class)}.
 */
public class SpringContextServiceLoader implements ServiceLoaderInterface
{
    /**
     * Create instance using a Spring {@link ApplicationContext}.
     */
    public SpringContextServiceLoader(ApplicationContext context) {
        this.context = context;
    }
    @Override
    public <T> T loadService(Class<T> clazz) {
        // Only the first matching bean name is used; with several beans of the type the choice
        // follows the context's name order.
        String [] names = context.getBeanNamesForType(clazz);
        if (names.length == 0) {
            return null;
        }
        logger.info("Loaded service from application context [" + clazz.getCanonicalName() + "]");
        // Unchecked cast, safe only because the name came from a type query for clazz.
        return (T)context.getBean(names[0]);
    }
    private static final Logger logger = Logger.getLogger(SpringContextServiceLoader.class);
    private final ApplicationContext context;
}
