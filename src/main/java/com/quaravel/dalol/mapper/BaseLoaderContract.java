/*
 * Holds the loader id passed in at construction, so subclasses only supply columns, URI, sort
 * order and mapping.
 */
package com.quaravel.dalol.mapper;

import com.quaravel.dalol.model.Post;

public abstract class BaseLoaderContract<T extends Post> implements LoaderContract<T> {

    private int mLoaderId;

    BaseLoaderContract(int loaderId) {
        this.mLoaderId = loaderId;
    }

    @Override
    public int getLoaderId() {
        return mLoaderId;
    }

}
