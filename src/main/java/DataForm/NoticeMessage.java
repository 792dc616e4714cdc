/*
 * Plain holder for a notice's ID, Title and Content, plus TitmeC kept as a long. Each starts empty
 * or zero and is reached only through setters and getters.
 */
package DataForm;

public class NoticeMessage {

    private String ID="";
    private long TitmeC=0;
    private String Content="";
    private String Title="";


    public void setTitle(String title) {
        Title = title;
    }

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setTitmeC(long titmeC) {
        TitmeC = titmeC;
    }

    public long getTitmeC() {
        return TitmeC;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
