package id.dorvitor.stafbdinfolagu;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Player screen: streams the URL from the "Main" extra and shows the time remaining.
 */
public class StfaE extends AppCompatActivity {
    public TextView songName, duration;
    private ImageButton PlayStart, mediaRew, mediaFf, mPause;
    private SeekBar seekbar;
    private View view;
    private String url;
    private String Title;
    private double timeElapsed = 0.0, finalTime = 0.0;
    private Handler durationHandler = new Handler();
    private MediaPlayer mediaPlayer;
    private String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stfae);
        Intent objIntent = getIntent();
        url = objIntent.getStringExtra("Main");
        // The "Name" extra must be present, or this line throws. Every ".mp3" is removed from it,
        // so "song.mp3" is shown as "song".
        Title = objIntent.getStringExtra("Name").replace(".mp3", "");
        image = objIntent.getStringExtra("img1");
        songName = findViewById(R.id.songName);
        duration = findViewById(R.id.songDuration);
        seekbar = findViewById(R.id.seekBar);
        PlayStart = findViewById(R.id.media_play);
        PlayStart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // play and pause ignore their View argument. Play is disabled afterwards because a
                // second call while playing stops and releases the player instead of pausing.
                play(view);
                PlayStart.setEnabled(false);
            }
        });

        //initialize views
        mediaRew = findViewById(R.id.media_rew);
        mediaFf = findViewById(R.id.media_ff);
        mPause = findViewById(R.id.media_pause);
        mediaRew.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });

        mediaFf.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This button only shows the save message. It does not move the playback position.
                Toast.makeText(StfaE.this, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
            }
        });

        mPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pause(view);
                PlayStart.setEnabled(true);
            }
        });

        //add seekbar change listner; it only records the seeked position
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int seeked_progess;
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            //runs whenever the position of the seekbar changes
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //save seeked position in milisecond in variable
                seeked_progess = progress;
                seeked_progess = seeked_progess * 1000;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        initializeViews();
    }

    public void initializeViews() {

        //create media player
        mediaPlayer = new MediaPlayer();
        // A failure to set the source closes the screen, as the player can't be prepared.
        try {
            //set source of media player as audiourl
            mediaPlayer.setDataSource(url);
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }

        // The stream type has to be set before prepareAsync for it to apply.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        //add media player prepare listner. So that it starts playing as soon as it loads the audio
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                              public void onPrepared(MediaPlayer mp) {
                                                  //get final time for setting maximum value of seekbar
                                                  finalTime = mp.getDuration();
                                                  seekbar.setProgress(0);
                                                  play(view);
                                                  // Playback has already started, so play stays
                                                  // disabled until pause re-enables it.
                                                  PlayStart.setEnabled(false);
                                              }
                                          }
        );

        //now start loading source file i.e audio
        mediaPlayer.prepareAsync();
        //set name of song in textview
        songName.setText(Title);

        //add on completion listner. So that when song finish playing you an take any action
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // After completion isPlaying is false, so play takes its start branch and the
                // track plays again from the beginning.
                play(view);
            }
        });
    }

    //method for playing music
    public void play(View view) {
        //if media player already playing then stop it
        if (mediaPlayer.isPlaying()) {
            //stop media player
            mediaPlayer.stop();
            //reset it
            mediaPlayer.reset();
            //release resources
            mediaPlayer.release();
        } else {
            //else start media player now
            mediaPlayer.start();
            //set progress of seekbar to 0
            seekbar.setProgress(0);
            //set maximum value as final time. So time will be count down
            seekbar.setMax((int) finalTime);
            //get current media player position save it as timeElapsed
            timeElapsed = mediaPlayer.getCurrentPosition();
            //set seekbar to current track position
            seekbar.setProgress((int) timeElapsed);
            //after each 100 millisecond update seekbar
            durationHandler.postDelayed(updateSeekBarTime, 100);
        }
    }

    //method for pasuing music
    public void pause(View view) {
        //pause playback of music
        mediaPlayer.pause();
    }

    //runnable class that update seekbar after a specific time
    private Runnable updateSeekBarTime = new Runnable() {
        // Reschedules itself every 100 ms until onDestroy, and each start in play begins another
        // such chain.
        public void run() {
            //get current position
            timeElapsed = mediaPlayer.getCurrentPosition();
            //set seekbar progress
            seekbar.setProgress((int) timeElapsed);
            //set time remaing
            double timeRemaining = finalTime - timeElapsed;
            // Example: 125000 ms remaining is 2 minutes, and 125 - 120 = 5 seconds, giving "2 min,
            // 5 sec".
            duration.setText(String.format("%d min, %d sec",
                    TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining),
                    TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining))
            ));
            //repeat yourself that again in 100 miliseconds
            durationHandler.postDelayed(this, 100);
        }
    };

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        if (mediaPlayer != null) {
            // Stops audio before leaving so it does not keep playing after this screen closes.
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        durationHandler.removeCallbacks(updateSeekBarTime);
        if (mediaPlayer != null) mediaPlayer.release();
        super.onDestroy();
    }
}
