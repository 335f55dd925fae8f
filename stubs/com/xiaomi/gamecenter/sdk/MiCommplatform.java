// Stand-in for Xiaomi's game SDK sign-in and billing service: signs this device's user in, and never pays.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Process;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {

    private static final MiCommplatform INSTANCE = new MiCommplatform();

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(0,
                new MiAccountInfo(String.valueOf(Process.myUid()), UUID.randomUUID().toString()));
    }

    /**
     * Answers -18003 at once; Xiaomi's SDK shows a payment screen first.
     */
    public void miUniPay(Activity activity, MiBuyInfo miBuyInfo, OnPayProcessListener listener) {
        listener.finishPayProcess(-18003);
    }
}
