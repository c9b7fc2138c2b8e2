/*
 * Stand-in for the operator sign-in SDK's callback: the answer to an auth registration.
 */
package com.auth.sdk;

public interface AuthCallback {
    void onSuccess(String result);

    void onError(String message);
}
