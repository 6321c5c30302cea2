/*
 * Shows a list of SoundCloud tracks that match a search query. onCreate reads the query and the
 * client id from the intent, starts AllConnect on the tracks search URL and shows a progress
 * dialog. get_data is the download_complete callback: it turns the returned JSON array into
 * StfaAdaptWord rows, refreshes the adapter and closes the dialog. Tapping a row opens SaveStre,
 * and the button opens StfaB. A banner and an interstitial ad are loaded, and the interstitial is
 * shown 10 seconds later through the shared handler, which onDestroy clears.
 */
package id.dorvitor.stafbdinfolagu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StfaC extends AppCompatActivity implements AllConnect.download_complete {
    private static final Random rand = new Random();
    /**
     * Filled by get_data with one entry per JSON array element; it only grows, since nothing here
     * clears it.
     */
    public final ArrayList<StfaAdaptWord> dataparse = new ArrayList<>();
    public ListView list;
    public StfaAdapt adapter;
    SweetAlertDialog routDialog;
    private InterstitialAd interstitialAd;
    private AdView adView;
    private final String TAG = StfaC.class.getSimpleName();
    /**
     * Delay before the interstitial is shown, in milliseconds: 10000 ms is 10 seconds.
     */
    private final int SECOND_ADS_DISPLAY_LENGTH = 10000;
    /**
     * Shared by showIntersAdWithDelay, which posts the show to it, and onDestroy, which removes
     * what is still pending.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.stfac);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent searcho =  new Intent(StfaC.this, StfaB.class);
                    startActivity(searcho);
                    // Finishing closes this result screen, so Back from StfaB does not come back
                    // here.
                    finish();
            }
        });

        int randInt = rand.nextInt(9) + 1;
        String trip_a = "a" + randInt;
        getResources().getIdentifier(trip_a, "string", getPackageName());
        list = findViewById(R.id.list);
        adapter = new StfaAdapt(this);
        list.setAdapter(adapter);
        Intent objIntent = getIntent();
        final String keyWord = objIntent.getStringExtra("Query");
        // Plus signs become spaces only for the screen title; the raw query goes into the URL
        // unchanged, so "foo+bar" is sent as is and shown as "foo bar".
        final String keyWordS = objIntent.getStringExtra("Query").replace("+", " ");
        final String clientId = objIntent.getStringExtra("Cid");
        AllConnect download_data = new AllConnect(this);
        // Asks for at most 100 tracks; the result arrives later through get_data.
        download_data.download_data_from_link("http://api.soundcloud.com/tracks.json?client_id="+clientId+"&q="+keyWord+"&limit=100");

        routDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        routDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        routDialog.setTitleText("Please Wait...");
        // Because the user may cancel the dialog, get_data checks isShowing before dismissing it.
        routDialog.setCancelable(true);
        routDialog.show();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
                // make a row listener
                String JudulLagu = ((TextView) convertView.findViewById(R.id.name)).getText().toString();
                TextView txcode = convertView.findViewById(R.id.code);
                // The text of the row's code view is passed on as "Ur", next to the shown title
                // and the client id.
                String uriSong    = txcode.getText().toString();
                Intent objIntent = new Intent(StfaC.this, SaveStre.class);
                objIntent.putExtra("Title", JudulLagu);
                objIntent.putExtra("Ur",uriSong);
                objIntent.putExtra("ApNew", clientId);
                startActivity(objIntent);
            }
        });

        setTitle(keyWordS);
        loadIntersAd();
        showIntersAdWithDelay();
    }

    @Override
    public void get_data(String String_data) {
        try {

            JSONArray data_array = new JSONArray(String_data);
            for (int i = 0; i < data_array.length(); i++) {
                // Each element is turned back into text and parsed again as an object. An element
                // that is not an object throws JSONException, which ends the loop and leaves the
                // earlier rows in dataparse.
                JSONObject obj = new JSONObject(data_array.get(i).toString());

                StfaAdaptWord add = new StfaAdaptWord();
                // optString gives "" for a missing key, so such a row is still listed.
                add.title = obj.optString("title");
                add.artwork_url = obj.optString("artwork_url");
                add.stream_url = obj.optString("stream_url");
                add.duration = obj.optString("duration");
                add.likes_count = obj.optString("likes_count");
                add.playback_count = obj.optString("playback_count");
                add.original_content_size = obj.optString("original_content_size");

                dataparse.add(add);
            }

            // This is reached only when the whole array parsed. After an exception, the list is
            // not refreshed and the dialog stays open.
            adapter.notifyDataSetChanged();
            if (routDialog.isShowing())
                routDialog.dismissWithAnimation();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        if (adView != null) adView.destroy();
            super.onBackPressed();
    }

    @Override
    public void onDestroy(){
        // Drops the pending interstitial show, so it cannot run after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    private void loadIntersAd() {
        MobileAds.initialize(this, getString(R.string.ads_SDK));
        interstitialAd = new InterstitialAd(this);
        adView = findViewById(R.id.ad_view);
        interstitialAd.setAdUnitId(getString(R.string.ads_I));
        // A single request is built and used for both the interstitial and the banner found at
        // ad_view.
        if(!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            adView.loadAd(adRequest);
        }
    }

    private void showIntersAdWithDelay() {
        handler.postDelayed(new Runnable() {
            public void run() {
                // Runs once, SECOND_ADS_DISPLAY_LENGTH ms after showIntersAdWithDelay is called
                // from onCreate, unless onDestroy comes first.
                interstitialAd.show();
            }
        }, SECOND_ADS_DISPLAY_LENGTH);
    }
}
