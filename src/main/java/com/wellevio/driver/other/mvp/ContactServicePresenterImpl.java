/*
 * Presenter for the contact-service screen: serviceCustom asks the model for the data and, when
 * the listener's complete callback fires with the parsed bean, hands that bean to the view.
 */
package com.wellevio.driver.other.mvp;

import com.wellevio.driver.other.model.ContactServiceListBean;
import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;

public class ContactServicePresenterImpl extends OtherContract.IContactServicePresenter {

    @Override
    public void serviceCustom() {
        mModel.serviceCustom(new DefaultModelListener<ContactServiceListBean>(getView()) {
            @Override
            public void complete(ContactServiceListBean contactServiceBean) {
                // getView() is read when the reply arrives, not when the request starts.
                ContactServicePresenterImpl.this.getView().serviceCustom(contactServiceBean);
            }
        });
    }
}
