/*
 * Shows the five Starline game kinds for the time stored in preferences. Each tap opens
 * StarPlayGameActivity with that kind's gameValue, and no sangam kinds are offered.
 */
package kb.group.starline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import kb.group.R;
import kb.group.utils.CustomTextView;
import kb.group.utils.Matka;
import kb.group.utils.SharedPrefData;

/**
 * Game kinds of the Starline game whose time PREF_GAME holds: StarPlayGameActivity takes
 * gameValue "1" to "5".
 */
public class StarSelectGameActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_select_game);
        CustomTextView tvTitle = findViewById(R.id.tvTitle);
        // The title is read from preferences once, at creation.
        tvTitle.setText(Matka.ReadStringPreferences(SharedPrefData.PREF_GAME));
        openOnClick(R.id.tvSingleAnk, "1");
        openOnClick(R.id.tvSinglePanna, "2");
        openOnClick(R.id.tvDoublePanna, "3");
        openOnClick(R.id.tvTriplePanna, "4");
        openOnClick(R.id.tvJodi, "5");
    }

    /**
     * Every view opens the same screen, so the value alone picks the kind. For example, tapping
     * tvTriplePanna starts StarPlayGameActivity with gameValue "4".
     */
    private void openOnClick(int id, final String gameValue) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), StarPlayGameActivity.class);
                intent.putExtra("gameValue", gameValue);
                startActivity(intent);
            }
        });
    }
}
