/*
 * Stand-in for WeChat's WXAPIFactory (a payment app that can't be had here). WeChat is never
 * installed on this host, so the API it makes says so, and no request reaches WeChat: nothing is
 * ever paid through it.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
