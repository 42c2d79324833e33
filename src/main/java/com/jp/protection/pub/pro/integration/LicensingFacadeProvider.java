package com.jp.protection.pub.pro.integration;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Provider of licensing facades. Applications register their providers by name;
 * the wizards look them up with getInstance.
 */
public abstract class LicensingFacadeProvider
{
    /**
     * Insertion order is what makes the first registered provider the default.
     */
    private static final Map fProviders = new LinkedHashMap();

    protected LicensingFacadeProvider()
    {
    }

    /**
     * Creates the facade.
     */
    public abstract LicensingFacade getLicensingFacade();

    /**
     * Registers the provider under the name; the first one registered is the default.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void registerProvider(String name, LicensingFacadeProvider provider)
    {
        // Registering a name again replaces its provider but keeps its place, so the first name
        // stays the default.
        fProviders.put(name, provider);
    }

    /**
     * Returns the provider registered under the name, or the default one when the name is null.
     */
    public static synchronized LicensingFacadeProvider getInstance(String name)
    {
        if(name == null)
            return fProviders.isEmpty() ? null : (LicensingFacadeProvider)fProviders.values().iterator().next();
        // An unknown name gives null, as does a null name when nothing is registered.
        return (LicensingFacadeProvider)fProviders.get(name);
    }

    public static synchronized boolean hasProviders()
    {
        return !fProviders.isEmpty();
    }
}
