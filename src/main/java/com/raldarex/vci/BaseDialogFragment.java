/*
 * Empty abstract base type with no members, so subclasses inherit nothing.
 */
package com.raldarex.vci;

public abstract class BaseDialogFragment {
}
