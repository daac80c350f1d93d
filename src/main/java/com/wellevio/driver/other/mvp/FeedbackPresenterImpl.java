/*
 * Presenter for the feedback screen: feedback forwards the text to the model and, when the request
 * completes, calls the view's no-argument feedback callback without using the result object.
 */
package com.wellevio.driver.other.mvp;

import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;

public class FeedbackPresenterImpl extends OtherContract.IFeedbackPresenter {

    @Override
    public void feedback(String content) {
        mModel.feedback(content, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object object) {
                FeedbackPresenterImpl.this.getView().feedback();
            }
        });
    }
}
