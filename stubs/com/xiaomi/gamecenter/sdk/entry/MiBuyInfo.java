// Stand-in for Xiaomi's game SDK: what one payment buys.
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfo {

    private String mCpOrderId;

    public void setCpOrderId(String cpOrderId) {
        mCpOrderId = cpOrderId;
    }

    public String getCpOrderId() {
        return mCpOrderId;
    }

    /**
     * Ignored here; Xiaomi's MiBuyInfo stores it.
     */
    public void setProductCode(String productCode) {
    }

    public void setCount(int count) {
    }
}
