/*
 * Empty contract with no members, mixed into the full renderer contract.
 */
package com.jallanix.renderer.component;

public interface IMathEXText
{
}
