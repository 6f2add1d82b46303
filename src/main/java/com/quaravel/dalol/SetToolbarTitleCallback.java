package com.quaravel.dalol;

/**
 * Implemented by activities whose fragments set the toolbar title.
 */
public interface SetToolbarTitleCallback {
    /**
     * Fragments call this to set the title shown by the hosting activity.
     */
    void setTitle(String title);
}
