// Stand-in for the private base SDK's com.souche.android.sdk.sdkbase.AccountLogEvent (not on any
// registry): the account observable; the notifier calls every registered listener.
package com.souche.android.sdk.sdkbase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AccountLogEvent {

    public interface OnAccountChangedListener {
        void onAccountLoggedIn(AccountInfo account, boolean flag);

        void onAccountLoggedOut(AccountInfo account, boolean flag);
    }

    private final List<OnAccountChangedListener> listeners = new CopyOnWriteArrayList<OnAccountChangedListener>();
    private final Notifier notifier = new Notifier();
    private final Observable observable = new Observable();

    AccountLogEvent() {
    }

    Notifier notifier() {
        return notifier;
    }

    Observable observable() {
        return observable;
    }

    /** Announces logins and logouts to the registered listeners, on the calling thread. */
    public final class Notifier {
        private Notifier() {
        }

        public void notifyAccountLoggedIn(AccountInfo account, boolean flag) {
            for (OnAccountChangedListener l : listeners) {
                l.onAccountLoggedIn(account, flag);
            }
        }

        public void notifyAccountLoggedOut(AccountInfo account, boolean flag) {
            for (OnAccountChangedListener l : listeners) {
                l.onAccountLoggedOut(account, flag);
            }
        }
    }

    /** Where listeners register; a listener registered twice is called once. */
    public final class Observable {
        private Observable() {
        }

        public void registerListener(OnAccountChangedListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }
}
