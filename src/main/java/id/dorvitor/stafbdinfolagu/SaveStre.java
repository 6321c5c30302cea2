/*
 * Takes the track title and two parts of the link from its starting intent and joins them into one
 * stream link with the client id as a query parameter. Both buttons use that same link. Play
 * passes the link and the title to StfaE, and Save queues a DownloadManager request whose file is
 * named after the title.
 */
package id.dorvitor.stafbdinfolagu;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A tapped track: Play streams it in StfaE, Save downloads it to the public Downloads folder.
 */
public class SaveStre extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.savestre);
        Intent objIntent = getIntent();
        final String title = objIntent.getStringExtra("Title");
        // With Ur ending in /tracks/102/stream and ApNew client-id-3, the link ends in
        // /tracks/102/stream?client_id=client-id-3.
        final String link = objIntent.getStringExtra("Ur") + "?client_id=" + objIntent.getStringExtra("ApNew");
        ((TextView) findViewById(R.id.title)).setText(title);
        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent player = new Intent(SaveStre.this, StfaE.class);
                player.putExtra("Main", link);
                player.putExtra("Name", title);
                startActivity(player);
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(link));
                // The title becomes the file name as is, so Night of the foo bar is saved as Night
                // of the foo bar.mp3 in the public Downloads folder.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title + ".mp3");
                ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
                // The toast shows as soon as the request is queued, before the download has run or
                // finished.
                Toast.makeText(SaveStre.this, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
