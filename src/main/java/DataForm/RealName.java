/*
 * Plain holder for a user's UserID, UserName, Name, IDNumber, PhoneNumber, FiemName, FirmPost and
 * TitmeC. All of these are strings that start empty, and each is reached through its own setter
 * and getter.
 */
package DataForm;

public class RealName {
    
    /**
     * The fields have package access, so other DataForm classes can read and write them without
     * the accessors.
     */
    String UserID="";
    String UserName="";
    String Name="";
    String IDNumber="";
    String PhoneNumber="";
    String FiemName="";
    String FirmPost="";
    String TitmeC="";

    /**
     * The fields keep their empty-string defaults until a setter is called.
     */
    public RealName() {

    }

    /**
     * getId returns UserID, which setUserID writes; getName returns Name, not UserName.
     */
    public String getId() {
        return UserID;
    }

    public void setUserID(String ID) {
        this.UserID = ID;
    }

    public String getName() {
        return Name;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public String getUserName() {
        return UserName;
    }

    public String getFiemName() {
        return FiemName;
    }

    public String getFirmPost() {
        return FirmPost;
    }

    public String getIDNumber() {
        return IDNumber;
    }

    public String getTitmeC() {
        return TitmeC;
    }

    public void setTitmeC(String titmeC) {
        TitmeC = titmeC;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setFiemName(String fiemName) {
        FiemName = fiemName;
    }

    public void setFirmPost(String firmPost) {
        FirmPost = firmPost;
    }

    public void setIDNumber(String IDNumber) {
        this.IDNumber = IDNumber;
    }
}
