/*
 * Robolectric tests drive the app screen by screen: a search from StfaB fills StfaC's list, a
 * picked track opens SaveStre, and it is then played or saved. Other tests cover StfaC's fab, the
 * ad timing and StfaE's player. One local TracksApi server is started for the whole class and
 * serves track data from stubs/tracks.tsv. The JVM's HTTP proxy settings send the app's plain http
 * requests to that server. Tests run the main looper by hand, so posted and delayed tasks run only
 * when a test idles it.
 */
package id.dorvitor.stafbdinfolagu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import music.TracksApi;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * All tests share this server. It is started once before the class and stopped once after it.
     */
    private static HttpServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below for the proxy
        // setting.
        api = TracksApi.start(0, "stubs/tracks.tsv");
        // Requests for any http host go through this server as a proxy, so the app's API calls get
        // the local data.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(api.getAddress().getPort()));
    }

    @AfterClass
    public static void stopApi() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        api.stop(0);
    }

    /** Searches from the app's start and opens StfaC from the intent StfaB starts, once its list is filled. */
    private static StfaC search(String keyword) throws InterruptedException {
        StfaB start = Robolectric.buildActivity(StfaB.class).setup().get();
        ((EditText) start.findViewById(R.id.query)).setText(keyword);
        // Robolectric records the intent StfaB starts instead of opening StfaC, so the next line
        // builds StfaC from that intent.
        start.findViewById(R.id.search).performClick();
        StfaC results = Robolectric.buildActivity(StfaC.class, shadowOf(start).getNextStartedActivity()).setup().get();
        // The test polls up to 100 times, 50 ms apart (about 5 s), sleeping in real time and then
        // running main-looper tasks until dataparse has items. If the list stays empty, the loop
        // just ends and the asserts fail.
        for (int i = 0; i < 100 && results.dataparse.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        // Moves the looper clock one more second, so tasks delayed up to a second also run before
        // the caller asserts.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return results;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void searchListsMatchingTracks() throws Exception {
        StfaC results = search("foo bar");
        // The title keeps the space, although StfaB sends the keyword as foo+bar.
        assertEquals("foo bar", results.getTitle().toString());
        // Two rows of the data file contain foo bar without regard to case, and they are expected
        // in file order.
        assertEquals(2, results.adapter.getCount());
        assertEquals("Foo Bar Blues", results.adapter.getItem(0).title);
        assertEquals("Night of the foo bar", results.adapter.getItem(1).title);
        assertFalse(results.routDialog.isShowing());
    }

    @Test
    public void tappedTrackIsPlayedOrSaved() throws Exception {
        StfaC results = search("foo bar");
        String cid = results.getIntent().getStringExtra("Cid");
        // StfaB picks one of the strings a1 to a9, and the test resources are expected to hold
        // client-id-1 to client-id-9.
        assertTrue(cid.matches("client-id-[1-9]"));
        // Position 1 is the second row, Night of the foo bar.
        shadowOf(results.list).performItemClick(1);
        Intent picked = shadowOf(results).getNextStartedActivity();
        assertEquals("Night of the foo bar", picked.getStringExtra("Title"));
        assertEquals("http://api.soundcloud.com/tracks/102/stream", picked.getStringExtra("Ur"));
        // The client id passes unchanged from StfaB through StfaC to SaveStre as ApNew.
        assertEquals(cid, picked.getStringExtra("ApNew"));

        SaveStre save = Robolectric.buildActivity(SaveStre.class, picked).setup().get();
        // The link is the Ur extra, then ?client_id=, then the id. Play and Save must both use
        // exactly this link.
        String link = "http://api.soundcloud.com/tracks/102/stream?client_id=" + cid;
        save.findViewById(R.id.play).performClick();
        Intent player = shadowOf(save).getNextStartedActivity();
        assertEquals(StfaE.class.getName(), player.getComponent().getClassName());
        assertEquals(link, player.getStringExtra("Main"));
        assertEquals("Night of the foo bar", player.getStringExtra("Name"));

        save.findViewById(R.id.save).performClick();
        ShadowDownloadManager downloads = shadowOf(save.getSystemService(DownloadManager.class));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(Uri.parse(link), request.getUri());
        // Only the end of the path is checked, so the test does not depend on where external
        // storage is rooted.
        assertTrue(request.getDestination().getPath().endsWith("/Download/Night of the foo bar.mp3"));
        assertEquals(save.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fabReturnsToSearch() {
        // StfaC is built straight from an intent holding the Query and Cid extras, which skips the
        // search screen.
        Intent intent = new Intent().putExtra("Query", "x").putExtra("Cid", "client-id-1");
        StfaC results = Robolectric.buildActivity(StfaC.class, intent).setup().get();
        results.findViewById(R.id.fab).performClick();
        assertEquals(StfaB.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        // The fab must also finish StfaC, not only start StfaB.
        assertTrue(results.isFinishing());
    }

    @Test
    public void adsLoadAndInterstitialShowsAfterTenSeconds() {
        Intent intent = new Intent().putExtra("Query", "x").putExtra("Cid", "client-id-1");
        // Only create runs here, not the full setup, and the banner log is expected during it.
        Robolectric.buildActivity(StfaC.class, intent).create();
        assertEquals("banner loaded", ShadowLog.getLogsForTag("Ads").get(0).msg);
        // After 9999 ms only the banner log exists. One more millisecond reaches 10000 ms and the
        // interstitial shows, which pins the delay to exactly ten seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(9999));
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("interstitial shown", ShadowLog.getLogsForTag("Ads").get(1).msg);
    }

    @Test
    public void playerCountsDownPausesAndStops() {
        final ShadowMediaPlayer[] shadow = new ShadowMediaPlayer[1];
        // Keeps the ShadowMediaPlayer of the player that StfaE creates, so the test can check its
        // state.
        ShadowMediaPlayer.setCreateListener((player, created) -> shadow[0] = created);
        String url = "http://api.soundcloud.com/tracks/101/stream?client_id=c";
        // Registers a 125000 ms duration with no preparation delay for exactly this URL, so the
        // shadow player can open the data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(125000, 0));
        Intent intent = new Intent().putExtra("Main", url).putExtra("Name", "song.mp3");
        ActivityController<StfaE> screen = Robolectric.buildActivity(StfaE.class, intent).setup();
        StfaE player = screen.get();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow[0].getState());
        assertFalse(player.findViewById(R.id.media_play).isEnabled());
        // The .mp3 suffix of the Name extra is dropped from the shown song name.
        assertEquals("song", text(player, R.id.songName));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After 1 s of playback, 125000 - 1000 = 124000 ms remain, shown as 2 min, 4 sec.
        assertEquals("2 min, 4 sec", text(player, R.id.songDuration));

        player.findViewById(R.id.media_pause).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadow[0].getState());
        assertTrue(player.findViewById(R.id.media_play).isEnabled());
        player.findViewById(R.id.media_play).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow[0].getState());
        assertFalse(player.findViewById(R.id.media_play).isEnabled());

        player.findViewById(R.id.media_ff).performClick();
        // The media_ff button is expected to show the save_success toast.
        assertEquals(player.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        // Back stops the player, and destroy then releases it, which moves the shadow to END.
        player.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadow[0].getState());
        screen.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadow[0].getState());
        shadowOf(getMainLooper()).idle();
        // No task remains scheduled on the main looper after the screen is destroyed, so the
        // countdown does not keep running.
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }
}
