/*
 * Listener for one image in a batch of uploads: position and path list place it in the batch. Only
 * the first image shows the start of loading, and only the last ends it. Since error and logout
 * call the overridden end, they close loading only at the last position.
 */
package com.wellevio.logistics.commlib.mvp.impl;

import com.wellevio.logistics.commlib.mvp.base.IBaseView;

import java.util.ArrayList;
import java.util.List;

public abstract class ImageUploadModelListener extends DefaultModelListener {
    private int mCode;
    private int mPosition;
    private List<String> mPath;

    public int getCode() {
        return mCode;
    }

    public void setCode(int mCode) {
        this.mCode = mCode;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public List<String> getPath() {
        return mPath;
    }

    public void setPath(List<String> mPath) {
        this.mPath = mPath;
    }

    public ImageUploadModelListener(IBaseView view) {
        super(view);
    }

    public ImageUploadModelListener(int arg1, IBaseView view) {
        super(arg1, view);
    }

    public ImageUploadModelListener(int arg1, IBaseView view, ArrayList data) {
        super(arg1, view, data);
    }

    public ImageUploadModelListener(IBaseView view, int code, int position, List<String> path) {
        super(view);
        mCode = code;
        mPosition = position;
        mPath = path;
    }

    @Override
    public void start() {
        // Only position 0 forwards start, so the view opens loading once per batch.
        if (mPosition == 0) {
            super.start();
        }
    }

    @Override
    public void end() {
        // Needs mPath set, which only the four-argument constructor or setPath does; with 3 paths,
        // only position 2 reaches super.end.
        if (mPosition == mPath.size()-1) {
            super.end();
        }
    }
}
