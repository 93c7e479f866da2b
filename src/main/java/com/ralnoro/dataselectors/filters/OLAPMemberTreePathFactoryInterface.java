/*
 * Empty interface that declares no methods and serves only as a type.
 */
package com.ralnoro.dataselectors.filters;

public interface OLAPMemberTreePathFactoryInterface
{
}
