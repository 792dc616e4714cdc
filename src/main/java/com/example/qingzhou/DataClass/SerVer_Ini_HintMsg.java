/*
 * Carries no state, so every instance equals any other SerVer_Ini_HintMsg for which canEqual
 * holds, and every instance hashes to 1, keeping equals and hashCode consistent.
 */
package com.example.qingzhou.DataClass;

/**
 * 服务器初始化HINT信息
 */

public class SerVer_Ini_HintMsg {

    protected boolean canEqual(Object other) {
        return other instanceof SerVer_Ini_HintMsg;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SerVer_Ini_HintMsg)) return false;
        final SerVer_Ini_HintMsg other = (SerVer_Ini_HintMsg) o;
        if (!other.canEqual((Object) this)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return 1;
    }

    @Override
    public String toString() {
        return "SerVer_Ini_HintMsg()";
    }
}
