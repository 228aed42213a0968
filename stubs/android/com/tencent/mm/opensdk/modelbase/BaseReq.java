/*
 * Stand-in for WeChat's BaseReq (a payment app that can't be had here): a request to WeChat.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
