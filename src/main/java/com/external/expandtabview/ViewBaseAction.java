/*
 * Two-method contract for showing and hiding a view, implemented by the filter panels.
 */
package com.external.expandtabview;

public interface ViewBaseAction {
    void show();

    void hide();
}
