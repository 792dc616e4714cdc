/*
 * Checks that the app's socket helper returns a reply of more than 100 KiB in full. It seeds a
 * post with ten long comments through the API, then requests that post's comment page over the
 * socket and parses the whole reply.
 */
package com.example.qingzhou;

import static com.example.qingzhou.MineTest.map;
import static com.example.qingzhou.MineTest.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.qingzhou.Activity.MyAppliction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's requests to its server: the legacy socket. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /** A socket reply larger than 100 KiB (a page of ten long comments) arrives whole. */
    @Test
    public void longSocketReplyArrivesWhole() throws Exception {
        JSONObject u = newUser();
        String themeID = AdminTest.post(u, "社区", "长评论" + u.getString("id"));
        // Each comment is 5000 copies of one CJK character, which is 3 bytes in UTF-8, so ten
        // comments give 150000 bytes, above the 102400 bytes checked below.
        String text = "评".repeat(5000);
        for (int i = 0; i < 10; i++)
            AppRun.api("Theme/issueComment", map("ThemeID", themeID, "UserID", u.get("id"), "Socket", u.get("socket"), "Content", text));

        String reply = MyAppliction.SendData("10000&{\"Number\":2028,\"CommentCount\":0,\"ThemeID\":\"" + themeID + "\"}");
        assertTrue(reply.getBytes("utf-8").length > 100 * 1024);
        assertEquals(2028, JSON.parseObject(reply).getIntValue("Number"));
        // The -1 limit keeps trailing empty pieces, so the piece count minus one equals the number
        // of occurrences even when a comment ends the reply.
        assertEquals(10, reply.split(text, -1).length - 1);
    }
}
