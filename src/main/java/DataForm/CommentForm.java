/*
 * Plain holder for one comment: the poster's id and name, the text, the issue time and a praise
 * count. Fields are filled through setters and read through getters, and each starts as an empty
 * string or zero.
 */
package DataForm;

public class CommentForm {
    private String UserID="";
    private String UserName="";
    private String Content="";
    /**
     * The issue time is kept twice, as text here and as a long in IssueTimeC; setting one does not
     * update the other.
     */
    private String IssueTime="";
    private long IssueTimeC=0;
    private int Praise=0;

    public void setUserName(String name) {
        this.UserName = name;
    }

    /**
     * Returns UserName; getId likewise returns UserID.
     */
    public String getName() {
        return UserName;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public void setUserID(String id) {
        this.UserID = id;
    }

    public void setIssueTime(String IssueTime) {
        this.IssueTime = IssueTime;
    }

    public void setIssueTimeC(long IssueTimeC) {
        this.IssueTimeC = IssueTimeC;
    }

    public void setPraise(int Praise) {
        this.Praise = Praise;
    }

    public String getContent() {
        return this.Content;
    }

    public String getId() {
        return this.UserID;
    }

    public String getIssueTime() {
        return this.IssueTime;
    }

    public int getPraise() {
        return this.Praise;
    }

    public long getIssueTimeC() {
        return this.IssueTimeC;
    }
}
