/*
 * Shows a menu of game kinds for the market name kept in preferences, and opens the matching play
 * screen on a tap. onCreate wires seven views through openOnClick. Each call pairs a target screen
 * with the gameValue extra that screen receives.
 */
package kb.group.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import kb.group.R;
import kb.group.utils.CustomTextView;
import kb.group.utils.Matka;
import kb.group.utils.SharedPrefData;

/**
 * Game kinds of the market in PREF_GAME: PlayGameActivity takes gameValue "1" to "5",
 * PlayHalfActivity "1" (half sangam) and "2" (full sangam).
 */
public class SelectGameActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_game);
        CustomTextView tvTitle = findViewById(R.id.tvTitle);
        // The title is read from preferences only once, at creation, so it shows whatever market
        // was stored before this screen opened.
        tvTitle.setText(Matka.ReadStringPreferences(SharedPrefData.PREF_GAME));
        openOnClick(R.id.tvSingleAnk, PlayGameActivity.class, "1");
        openOnClick(R.id.tvSinglePanna, PlayGameActivity.class, "2");
        openOnClick(R.id.tvDoublePanna, PlayGameActivity.class, "3");
        openOnClick(R.id.tvTriplePanna, PlayGameActivity.class, "4");
        openOnClick(R.id.tvJodi, PlayGameActivity.class, "5");
        openOnClick(R.id.tvHalfSangam, PlayHalfActivity.class, "1");
        openOnClick(R.id.tvFullSangam, PlayHalfActivity.class, "2");
    }

    /**
     * The value alone does not pick a game kind. "1" opens single ank on PlayGameActivity but half
     * sangam on PlayHalfActivity, so the screen and the value decide together. For example,
     * tapping tvFullSangam starts PlayHalfActivity with gameValue "2".
     */
    private void openOnClick(int id, final Class<?> screen, final String gameValue) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), screen);
                intent.putExtra("gameValue", gameValue);
                startActivity(intent);
            }
        });
    }
}
