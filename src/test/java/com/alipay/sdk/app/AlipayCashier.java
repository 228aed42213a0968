package com.alipay.sdk.app;

/** For tests only: makes the Alipay stand-in's cashier answer paid, or unpaid again. */
public final class AlipayCashier {
    private AlipayCashier() {
    }

    public static void pays(boolean paid) {
        PayTask.sPaid = paid;
    }
}
