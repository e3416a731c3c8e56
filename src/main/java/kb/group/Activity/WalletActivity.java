/*
 * Shows the balance stored in preferences as text.
 */
package kb.group.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import kb.group.R;
import kb.group.utils.Matka;
import kb.group.utils.SharedPrefData;

/** The stored balance. */
public class WalletActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The balance is read once at creation and makes no server request, so it shows what
        // PREF_LOGINBAL held and does not change while the screen is open.
        setContentView(R.layout.activity_wallet);
        ((TextView) findViewById(R.id.tvBalance)).setText(Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINBAL));
    }
}
