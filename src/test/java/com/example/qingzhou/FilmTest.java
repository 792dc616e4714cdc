/*
 * Drives the film screens under Robolectric: the tabbed film list, the search screen with its
 * history, the series player with its episodes, and Back in the web page. Most tests start from
 * filmScreen, which builds the film activity and waits for its tab bar to fill, and seriesPlayer
 * then moves from that screen into one series' player. Views are found by their shown text through
 * the recursive find helpers, and the player's page address is read from the shadow of the WebView
 * inside the X5WebView. Film lists, search results and episodes arrive asynchronously, so the
 * checks on them wait with AppRun.waitFor before asserting. One test changes the static
 * MyAppliction.film_Ini search path and puts it back in a finally block.
 */
package com.example.qingzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.example.qingzhou.Activity.Activity_Film;
import com.example.qingzhou.Activity.Activity_Film_Play;
import com.example.qingzhou.Activity.Activity_Film_Seek;
import com.example.qingzhou.Activity.MyAppliction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import CustomView.X5WebView;

/** Job 37: films — tabs from the configuration, search with history, the player with its episodes; the web page's Back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilmTest {

    @Test
    public void tabsFromConfigurationEachListFilms() {
        Activity_Film film = filmScreen();
        XTabLayout tabs = film.findViewById(R.id.tab_Order_Title);
        // The configuration yields four tabs; the names array checks their labels by index, so a
        // reordered or missing tab fails at the first index that differs.
        assertEquals(4, tabs.getChildCount());
        String[] names = {"电影", "电视剧", "综艺", "动漫"};
        for (int i = 0; i < names.length; i++) assertEquals(names[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        // The first tab's films load after the tabs exist, so the test waits for two of its titles
        // instead of asserting at once.
        AppRun.waitFor("films of 电影", () -> find(film, "长河落日") != null && find(film, "青山行") != null);
        // The poster is looked up in the parent of the title's TextView, which relies on the title
        // and the image sharing one row container.
        ImageView poster = ((View) find(film, "长河落日").getParent()).findViewById(R.id.iv_aiqiyi_image);
        // The drawable becomes a BitmapDrawable only once the poster has been decoded, so any
        // other drawable keeps the wait going.
        AppRun.waitFor("poster", () -> poster.getDrawable() instanceof BitmapDrawable);

        // The fourth tab sits at index 3; clicking it must also move the ViewPager, which the
        // getCurrentItem check below confirms.
        tabs.getChildAt(3).performClick();
        AppRun.waitFor("films of 动漫", () -> find(film, "小船长") != null && find(film, "山里的风") != null);
        assertEquals(3, ((ViewPager) film.findViewById(R.id.My_Order_Pager)).getCurrentItem());
        // After the switch, the text AppRun.show returns for the screen must include 动漫合集.
        assertTrue(AppRun.show(film, "film-tabs").contains("动漫合集"));
    }

    @Test
    public void searchListsMatchesAndKeepsHistory() {
        Activity_Film film = filmScreen();
        // The search button starts Activity_Film_Seek, which AppRun.next hands back.
        film.findViewById(R.id.bt_Seek).performClick();
        Activity_Film_Seek seek = AppRun.next(Activity_Film_Seek.class);
        // Each search call types a word, taps search, waits for loading to end and asserts the row
        // count: one row for 长河 and three for 山.
        search(seek, "长河", 1);
        search(seek, "山", 3);
        String screen = AppRun.show(seek, "film-search");
        assertTrue(screen.contains("青山行") && screen.contains("山海之间") && screen.contains("山里的风"));
        assertTrue(screen.contains("导演:钱文") && screen.contains("主演:张远，刘思"));

        // A title with no match leaves the result list empty and raises the not-found toast.
        search(seek, "不存在的片名", 0);
        assertEquals("没有找到相关影片", ShadowToast.getTextOfLatestToast());

        // clearing the box shows the history, newest first; a tapped entry is searched again
        seek.findViewById(R.id.Img_Delete).performClick();
        RecyclerView history = seek.findViewById(R.id.recyc_Histoy_Seek);
        // There have been three searches, so the history list is expected to hold exactly three
        // rows.
        AppRun.waitFor("history", () -> history.getChildCount() == 3);
        // The searches were made as 长河, 山, 不存在的片名, so newest first puts the last of them at index
        // 0.
        String[] newest = {"不存在的片名", "山", "长河"};
        for (int i = 0; i < 3; i++) assertEquals(newest[i], ((TextView) history.getChildAt(i).findViewById(R.id.tv_tb_SeekHint)).getText().toString());
        ((View) find(history, "长河").getParent()).performClick();
        AppRun.waitFor("result of 长河", () -> count(seek) == 1);
        assertTrue(AppRun.show(seek, "film-history-result").contains("长河落日"));
        assertEquals("长河", ((EditText) seek.findViewById(R.id.et_Seek)).getText().toString());

        // a search the film host doesn't answer: the loading view goes, with the toast
        String path = MyAppliction.film_Ini.getSeek_Path();
        // Port 1 on the loopback address answers nothing, so the request fails and the failure
        // path runs.
        MyAppliction.film_Ini.setSeek_Path("http://127.0.0.1:1/film/search?key=搜索内容");
        try {
            // search only returns once the loading view is no longer VISIBLE, so this also shows
            // that loading is hidden on failure with zero rows.
            search(seek, "长河", 0);
        } finally {
            MyAppliction.film_Ini.setSeek_Path(path);
        }
        assertEquals("没有找到相关影片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingASeriesOpensThePlayerWithItsEpisodes() throws Exception {
        Activity_Film film = filmScreen();
        Activity_Film_Play play = seriesPlayer(film);
        RecyclerView episodes = play.findViewById(R.id.Recyc_Juji);
        // Layout_Bottom turns VISIBLE once the episode list is ready.
        AppRun.waitFor("episode list", () -> play.findViewById(R.id.Layout_Bottom).getVisibility() == View.VISIBLE);
        assertEquals(12, episodes.getAdapter().getItemCount());   // two pages of the album's episodes
        assertEquals("鞋城往事", ((TextView) play.findViewById(R.id.tv_FilmName)).getText().toString());
        // A freshly opened series starts on its first episode's page.
        assertEquals("https://m.iqiyi.com/v_2001_1.html", loaded(play));
        AppRun.show(play, "film-play");

        // another episode plays its page, and the player opens on it next time
        AppRun.waitFor("episode 3", () -> episodes.getChildCount() > 3);
        episodes.getChildAt(2).performClick();
        AppRun.waitFor("episode 3 playing", () -> "https://m.iqiyi.com/v_2001_3.html".equals(loaded(play)));
        // The loaded address is fetched for real, and its heading must name episode 3.
        assertTrue(new String(PublishTest.fetch(loaded(play)), "UTF-8").contains("<h1>鞋城往事 第3集</h1>"));
        play.finish();
        ((View) find(film, "鞋城往事").getParent()).performClick();
        Activity_Film_Play again = AppRun.next(Activity_Film_Play.class);
        AppRun.waitFor("episode 3 again", () -> "https://m.iqiyi.com/v_2001_3.html".equals(loaded(again)));
    }

    @Test
    public void adListRefreshedBeforePlaybackStartsThenPlays() throws Exception {
        Activity_Film_Play play = seriesPlayer(filmScreen());
        ((EditText) play.findViewById(R.id.et_ip)).setText("www.qingzhou.example");
        play.findViewById(R.id.bt_Refresh).performClick();
        Thread.sleep(1500);   // the ad list and the line list arrive before the episodes are asked for
        // Even after the refresh with a typed address, the episode list must appear and the player
        // must load episode 1.
        AppRun.waitFor("episode list", () -> play.findViewById(R.id.Layout_Bottom).getVisibility() == View.VISIBLE);
        assertEquals("https://m.iqiyi.com/v_2001_1.html", loaded(play));
    }

    @Test
    public void onlyBackGoesBackInThePage() {
        // Activity_Web takes its title from the Title extra and its address from the WebSit extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Web.class)
                .putExtra("Title", "轻舟").putExtra("WebSit", "https://files.example/QingZhou/share.html");
        Activity_Web page = Robolectric.buildActivity(Activity_Web.class, intent).setup().get();
        android.webkit.WebView web = page.findViewById(R.id.Web);
        // Two history entries give the WebView a page to go back to.
        shadowOf(web).pushEntryToHistory("https://files.example/QingZhou/share.html");
        shadowOf(web).pushEntryToHistory("https://m.iqiyi.com/v_1001.html");   // a link followed in the page
        // A volume key must not trigger goBack; the invocation count stays 0.
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        // Back is consumed, returning true, and calls goBack exactly once.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void aFilmFromTheBannerPlaysItsOwnPageWithoutEpisodes() {
        Activity_Film film = filmScreen();
        // The banner fills asynchronously, so the test waits until its text 电影合集 is shown.
        AppRun.waitFor("banner", () -> find(film, "电影合集") != null);
        ViewGroup banner = film.findViewById(R.id.tbk_banner_dblb);
        banner.getChildAt(0).performClick();

        Activity_Film_Play play = AppRun.next(Activity_Film_Play.class);
        AppRun.waitFor("film page", () -> "https://m.iqiyi.com/v_1001.html".equals(loaded(play)));
        // The bottom area is shown, but with no adapter on the episode list, so a single film
        // plays without an episode list.
        assertEquals(View.VISIBLE, play.findViewById(R.id.Layout_Bottom).getVisibility());
        assertNull(((RecyclerView) play.findViewById(R.id.Recyc_Juji)).getAdapter());
        assertEquals("长河落日", ((TextView) play.findViewById(R.id.tv_FilmName)).getText().toString());
    }

    /** The film screen as the about-us menu (function 24) starts it, once its tabs are up. */
    private static Activity_Film filmScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Film.class);
        Activity_Film film = Robolectric.buildActivity(Activity_Film.class, intent).setup().get();
        XTabLayout tabs = film.findViewById(R.id.tab_Order_Title);
        // The tabs are built from the configuration after setup, so the screen is returned only
        // once the tab bar has children.
        AppRun.waitFor("film tabs", () -> tabs.getChildCount() > 0);
        return film;
    }

    /** The player of the series 鞋城往事, chosen in the 电视剧 tab. */
    private static Activity_Film_Play seriesPlayer(Activity_Film film) {
        ((XTabLayout) film.findViewById(R.id.tab_Order_Title)).getChildAt(1).performClick();
        // The 电视剧 tab loads its films asynchronously, so the series title is waited for before its
        // row is clicked.
        AppRun.waitFor("films of 电视剧", () -> find(film, "鞋城往事") != null);
        ((View) find(film, "鞋城往事").getParent()).performClick();
        return AppRun.next(Activity_Film_Play.class);
    }

    private static void search(Activity_Film_Seek seek, String word, int found) {
        ((EditText) seek.findViewById(R.id.et_Seek)).setText(word);
        seek.findViewById(R.id.bt_Seek).performClick();
        // The wait ends when the loading view is no longer VISIBLE, which happens on both results
        // and failure, so a zero-row search still finishes.
        AppRun.waitFor("search " + word, () -> seek.findViewById(R.id.view_load).getVisibility() != View.VISIBLE);
        assertEquals(found, count(seek));
    }

    private static int count(Activity_Film_Seek seek) {
        // The adapter's item count is read rather than laid-out children, so rows off screen are
        // counted too.
        return ((RecyclerView) seek.findViewById(R.id.recyc_Seek)).getAdapter().getItemCount();
    }

    private static String loaded(Activity_Film_Play play) {
        // The X5WebView's getView is cast to android.webkit.WebView, and its shadow reports the
        // address last passed to loadUrl.
        return shadowOf((android.webkit.WebView) ((X5WebView) play.findViewById(R.id.webView)).getView()).getLastLoadedUrl();
    }

    private static TextView find(Activity activity, String text) {
        // The search starts at the window's decor view, so any view in the activity's layout can
        // match.
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The shown TextView with this text under view, or null. */
    private static TextView find(View view, String text) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so text on a hidden
        // page or view is not found.
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals needs an exact match of the whole text, not a substring.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search is depth first in child order, and the first match wins.
                TextView t = find(((ViewGroup) view).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
