/*
 * Each Search tap builds a new intent for StfaC from the typed keyword and one client id string
 * resource looked up by name.
 */
package id.dorvitor.stafbdinfolagu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import java.util.Random;

/**
 * Search screen, the app's start: sends the typed keyword to StfaC with a client id picked from
 * the strings a1 to a9.
 */
public class StfaB extends AppCompatActivity {
    private static final Random rand = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stfab);
        final EditText query = findViewById(R.id.query);
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // nextInt(9) gives 0 to 8, so the name runs from a1 to a9. For example, a draw of
                // 4 yields a5.
                String trip_a = "a" + (rand.nextInt(9) + 1);
                Intent search = new Intent(StfaB.this, StfaC.class);
                // A keyword of foo bar goes out as foo+bar.
                search.putExtra("Query", query.getText().toString().replace(" ", "+"));
                // getIdentifier resolves the name at run time. It returns 0 if no such string
                // exists, and getString then throws.
                search.putExtra("Cid", getString(getResources().getIdentifier(trip_a, "string", getPackageName())));
                startActivity(search);
            }
        });
    }
}
