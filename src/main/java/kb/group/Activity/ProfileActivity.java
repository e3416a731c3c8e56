/*
 * Shows the user name and phone that LoginActivity stored, read once in onCreate without any
 * network call. The screen therefore reflects the last successful login.
 */
package kb.group.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import kb.group.R;
import kb.group.utils.Matka;
import kb.group.utils.SharedPrefData;

/** The stored user's name and phone. */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ((TextView) findViewById(R.id.tvName)).setText(Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINEMAIL));
        ((TextView) findViewById(R.id.tvPhone)).setText(Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINPHONE));
    }
}
