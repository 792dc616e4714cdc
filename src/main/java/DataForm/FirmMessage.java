/*
 * Plain holder for a firm's id, name, brief, url, phone and contact person, each set and read
 * through its own pair of accessors. Every field starts as an empty string.
 */
package DataForm;

public class FirmMessage {
    private String ID="";
    private String FirmName="";
    private String FirmBrief="";
    private String FirmUrl="";
    private String Phone="";
    private String Linkman="";

    /**
     * Stored on its own: setting it changes none of the other fields, and setting them does not
     * update it.
     */
    private String JSON="";

    public void setJSON(String JSON) {
        this.JSON = JSON;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getPhone() {
        return this.Phone;
    }

    public void setLinkman(String Linkman) {
        this.Linkman = Linkman;
    }

    public String getLinkman() {
        return this.Linkman;
    }

    public String getJSON() {
        return this.JSON;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return this.ID;
    }

    public void setFirmBrief(String FirmBrief) {
        this.FirmBrief = FirmBrief;
    }

    public void setFirmName(String FirmName) {
        this.FirmName = FirmName;
    }

    public void setFirmUrl(String FirmUrl) {
        this.FirmUrl = FirmUrl;
    }

    public String getFirmBrief() {
        return this.FirmBrief;
    }

    public String getFirmName() {
        return this.FirmName;
    }

    public String getFirmUrl() {
        return this.FirmUrl;
    }
}
