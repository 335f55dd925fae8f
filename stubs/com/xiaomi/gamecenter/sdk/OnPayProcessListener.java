// Stand-in for Xiaomi's game SDK: the payment listener.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {

    void finishPayProcess(int code);
}
