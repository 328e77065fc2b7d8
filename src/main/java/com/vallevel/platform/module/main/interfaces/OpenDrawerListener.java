/*
 * Callback contract for asking a host to open its navigation drawer.
 */
package com.vallevel.platform.module.main.interfaces;

public interface OpenDrawerListener {
    void openDrawer();
}
