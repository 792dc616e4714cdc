/*
 * Holds two flags, a toll amount and a hint message, set one at a time and read back through
 * getters. The flags start false, the toll at zero and the message empty.
 */
package DataForm;

public class IssueHandle {
    private boolean isPopWin=false;
    private boolean isTopup=false;
    private int toll=0;
    private String hintMsg="";

    public void setHintMsg(String hintMsg) {
        this.hintMsg = hintMsg;
    }

    public void setPopWin(boolean popWin) {
        isPopWin = popWin;
    }

    public void setToll(int toll) {
        this.toll = toll;
    }

    public void setTopup(boolean topup) {
        isTopup = topup;
    }

    public boolean getPopWin() {
        return this.isPopWin;
    }

    public boolean getTopup() {
        return this.isTopup;
    }

    public int getToll() {
        return this.toll;
    }

    public String getHintMsg() {
        return this.hintMsg;
    }
}
