/*
 * Requests and checks verification codes, with voice variants, for payment password and bank card
 * flows. Every handler reads its inputs from the view, returns early when the view or the model is
 * null, calls the matching model method and reports success to its own view callback. The
 * getNewVerify result must be a NewVerifyBean, while the other handlers cast their result to
 * String.
 */
package com.wellevio.paybag.mvp.presenter;

import com.wellevio.paybag.bean.NewVerifyBean;
import com.wellevio.paybag.mvp.base.BasePresenter;
import com.wellevio.paybag.mvp.base.DefaultModelListener;
import com.wellevio.paybag.mvp.interfaces.VerifyCodeContact;
import com.wellevio.paybag.mvp.model.VerifyCodeModelImpl;

/**
 * @desc 校验码
 */

public class VerifyCodePresenterImpl extends BasePresenter<VerifyCodeContact.IVerifyCodeView, VerifyCodeContact.IVerifyCodeModel> implements VerifyCodeContact.IVerifyCodePresenter {
    private VerifyCodeContact.IVerifyCodeModel iVerifyCodeModel;
    private VerifyCodeContact.IVerifyCodeView pIBaseView;

    public VerifyCodePresenterImpl(VerifyCodeContact.IVerifyCodeView pIBaseView) {
        super(pIBaseView);
        this.pIBaseView = pIBaseView;
        // Built once here and shared by all handlers; none of them recreates it, so a null here
        // turns every request into a no-op.
        iVerifyCodeModel = createModel();
    }

    @Override
    public VerifyCodeContact.IVerifyCodeModel createModel() {
        return new VerifyCodeModelImpl();
    }


    @Override
    public void handleInputPhone() {
        if (null == pIBaseView) {
            return;
        }
        String name = pIBaseView.getName();

        if (null == iVerifyCodeModel) {
            return;
        }
        iVerifyCodeModel.getNewVerify(name, new DefaultModelListener(pIBaseView) {
            @Override
            public void complete(Object object) {
                // Non-NewVerifyBean results, null included, are ignored.
                if (object instanceof NewVerifyBean) {
                    pIBaseView.getNewVerifySuccessfully((NewVerifyBean) object);
                }
            }
        });
    }

    @Override
    public void handlePayPwdVerify() {
        if (null == pIBaseView) {
            return;
        }
        // The view getters run before the model check, so they are called even when no request
        // follows.
        String name = pIBaseView.getName();
        if (null == iVerifyCodeModel) {
            return;
        }
        iVerifyCodeModel.payPwdVerify(name, new DefaultModelListener(pIBaseView) {
            @Override
            public void complete(Object object) {
                // The view field is rechecked inside the callback; when it is null the result is
                // discarded.
                if (null == pIBaseView) {
                    return;
                }
                // The cast assumes the model delivers a String or null; any other result type
                // would throw ClassCastException here.
                pIBaseView.payPwdVerifySuc((String) object);
            }
        });
    }

    @Override
    public void handlePayPwdVerifyVoice() {
        if (null == pIBaseView) {
            return;
        }
        String name = pIBaseView.getName();
        if (null == iVerifyCodeModel) {
            return;
        }
        iVerifyCodeModel.payPwdVerifyVoice(name, new DefaultModelListener(pIBaseView) {
            @Override
            public void complete(Object object) {
                if (null == pIBaseView) {
                    return;
                }
                // Same flow as the payment password request above, but routed to the voice model
                // call and the voice success callback.
                pIBaseView.payPwdVerifyVoiceSuc((String) object);
            }
        });

    }

    @Override
    public void handlePayPwdCheckVerify() {
        if (null == pIBaseView) {
            return;
        }
        String name = pIBaseView.getName();
        // Name and entered code are both taken from the view, so the view must already hold the
        // user's input when this runs.
        String verify = pIBaseView.getVerify();

        if (null == iVerifyCodeModel) {
            return;
        }
        iVerifyCodeModel.payPwdCheckVerify(name, verify, new DefaultModelListener(pIBaseView) {
            @Override
            public void complete(Object object) {
                if (null == pIBaseView) {
                    return;
                }
                pIBaseView.payPwdCheckVerifySuc((String) object);
            }
        });
    }

    @Override
    public void handleBankCardVerify() {
        if (null == pIBaseView) {
            return;
        }
        String name = pIBaseView.getName();
        // Bank card requests carry the bank id alongside the name, unlike the voice variant below,
        // which sends the name only.
        String bank_Id = pIBaseView.getBank_Id();

        if (null == iVerifyCodeModel) {
            return;
        }
        iVerifyCodeModel.bankCardVerify(name, bank_Id, new DefaultModelListener(pIBaseView) {
            @Override
            public void complete(Object object) {
                if (null == pIBaseView) {
                    return;
                }
                pIBaseView.bankCardVerifySuc((String) object);
            }
        });
    }

    @Override
    public void handleBankCardVerifyVoice() {
        if (null == pIBaseView) {
            return;
        }
        String name = pIBaseView.getName();

        if (null == iVerifyCodeModel) {
            return;
        }
        iVerifyCodeModel.bankCardVerifyVoice(name, new DefaultModelListener(pIBaseView) {
            @Override
            public void complete(Object object) {
                if (null == pIBaseView) {
                    return;
                }
                pIBaseView.bankCardVerifyVoiceSuc((String) object);
            }
        });
    }

    @Override
    public void handleBankCardCheckVerify() {
        if (null == pIBaseView) {
            return;
        }
        String name = pIBaseView.getName();
        String verify = pIBaseView.getVerify();
        // All six values are read from the view and passed in this order to bankCardCheckVerify;
        // the model's signature fixes that order, so reordering the arguments without matching it
        // would swap fields.
        String bank_card = pIBaseView.getBank_card();
        String owner_name = pIBaseView.getOwner_name();
        String bank_name = pIBaseView.getBank_name();
        String bank_Id = pIBaseView.getBank_Id();

        if (null == iVerifyCodeModel) {
            return;
        }
        iVerifyCodeModel.bankCardCheckVerify(name, verify, bank_card, owner_name, bank_name, bank_Id, new DefaultModelListener(pIBaseView) {
            @Override
            public void complete(Object object) {
                if (null == pIBaseView) {
                    return;
                }
                pIBaseView.bankCardCheckVerifySuc((String) object);
            }
        });
    }
}
