/*
 * Empty abstract class with no members or behavior.
 */
package com.raldarex.app.diag.fragments;

public abstract class BaseStubPanelFragment {
}
