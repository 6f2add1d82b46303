/*
 * Minimal presenter contract: a single start call to begin work.
 */
package com.quaravel.dalol.presenter;

public interface BasePresenter {
    void start();
}
