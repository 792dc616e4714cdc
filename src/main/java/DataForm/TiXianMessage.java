/*
 * Plain holder for AliAccount, AliName, Time, Money, UserName, UserID and Num. All of them are
 * strings that start empty and are reached through setters and getters.
 */
package DataForm;

public class TiXianMessage {

    private String AliAccount="";
    private String AliName="";
    private String Time="";
    /**
     * Money is stored as text, so a caller has to parse it before doing any arithmetic.
     */
    private String Money="";
    private String UserName="";
    private String UserID="";
    private String Num="";

    public void setNum(String num) {
        Num = num;
    }

    public String getNum() {
        return Num;
    }

    /**
     * getId returns UserID and getName returns UserName, the same accessor names that CommentForm
     * uses.
     */
    public String getId() {
        return UserID;
    }

    public void setUserID(String ID) {
        this.UserID = ID;
    }

    public void setUserName(String name) {
        this.UserName = name;
    }

    public String getName() {
        return UserName;
    }

    public void setTime(String time) {
        this.Time = time;
    }

    public void setAliAccount(String AliAccount) {
        this.AliAccount = AliAccount;
    }

    public void setAliName(String AliName) {
        this.AliName = AliName;
    }

    public void setMoney(String Money) {
        this.Money = Money;
    }

    public String getTime() {
        return this.Time;
    }

    public String getAliAccount() {
        return this.AliAccount;
    }

    public String getAliName() {
        return this.AliName;
    }

    public String getMoney() {
        return this.Money;
    }

}
