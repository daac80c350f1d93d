// Stand-in for the bank SDK's repackaged Volley (com.pingan.bank.libs.volley, on no registry):
// the request could not be authorised (HTTP 401/403, or thrown while building headers/params).
package com.pingan.bank.libs.volley;

public class AuthFailureError extends VolleyError {

    public AuthFailureError() {
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }

    public AuthFailureError(String message) {
        super(message);
    }
}
