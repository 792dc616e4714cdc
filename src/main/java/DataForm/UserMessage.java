/*
 * Lombok's @Data generates the getters, setters, equals, hashCode and toString for these user
 * fields.
 */
package DataForm;

import lombok.Data;

@Data
public class UserMessage {
    private int id = 0;
    private String Name = "";
    private String neat_Name = "";
    private String age = "";
    private String qianming = "";
    private String Datum = "";
    private String VerificationEdit = "";
    private String Phone = "";
    private int Gold = 0;
    private String Jibie = "";
    private String socket = "";
    private String RealName = "";
    private String InviteID = "";
    private int Integral = 0;
    private String Occupation = "";
    /**
     * Public, so it can be written directly as well as through the generated accessors.
     */
    public int InformMsgCount = 0;
    /**
     * The only field without an initializer, so it stays null until it is set.
     */
    private String head_uri;
}
