/*
 * Declares no members, so implementing it adds no methods to a type.
 */
package com.jallanix.common.framework;

public interface IApple
{
}
