/*
 * Plain holder for eleven values: salaryStr, contactPerson, comName, freDate with its two strings
 * freDateStr and freDateStr2, posName, smallLogoUrl, cityName, workLocationStr and posNum. Each
 * value is written by a setter and read by a getter. Strings start empty and numbers start at
 * zero, so an unset field reads back as an empty string or zero.
 */
package DataForm;

public class InviteMessage {
    private String salaryStr="";
    private String contactPerson="";
    private String comName="";
    private String freDateStr="";
    private String freDateStr2="";
    /**
     * Kept apart from freDateStr and freDateStr2; setting any one of the three updates neither of
     * the others.
     */
    private long freDate=0;
    private String posName="";
    private String smallLogoUrl="";
    private String cityName="";
    private String workLocationStr="";
    private long posNum=0;

    /**
     * setposNum and setPosNum both write the same posNum field, so either spelling has the same
     * effect.
     */
    public void setposNum(long posNum) {
        this.posNum = posNum;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setFreDate(long freDate) {
        this.freDate = freDate;
    }

    public void setFreDateStr(String freDateStr) {
        this.freDateStr = freDateStr;
    }

    public void setFreDateStr2(String freDateStr2) {
        this.freDateStr2 = freDateStr2;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public void setPosNum(long posNum) {
        this.posNum = posNum;
    }

    public void setSalaryStr(String salaryStr) {
        this.salaryStr = salaryStr;
    }

    public void setSmallLogoUrl(String smallLogoUrl) {
        this.smallLogoUrl = smallLogoUrl;
    }

    public void setWorkLocationStr(String workLocationStr) {
        this.workLocationStr = workLocationStr;
    }

    public String getCityName() {
        return cityName;
    }

    public String getComName() {
        return comName;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public long getFreDate() {
        return freDate;
    }

    public String getFreDateStr() {
        return freDateStr;
    }

    public String getFreDateStr2() {
        return freDateStr2;
    }

    public String getPosName() {
        return posName;
    }

    public long getPosNum() {
        return posNum;
    }

    public String getSalaryStr() {
        return salaryStr;
    }

    public String getSmallLogoUrl() {
        return smallLogoUrl;
    }

    public String getWorkLocationStr() {
        return workLocationStr;
    }
}
