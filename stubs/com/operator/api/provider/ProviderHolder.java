/*
 * Stand-in for the operator sign-in SDK's entry point: hands out the operator provider.
 */
package com.operator.api.provider;

public class ProviderHolder {
    private static final OperatorProvider PROVIDER = new OperatorProvider();

    public static OperatorProvider getProvider() {
        return PROVIDER;
    }
}
