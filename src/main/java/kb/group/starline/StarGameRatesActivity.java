package kb.group.starline;

import androidx.appcompat.app.AppCompatActivity;

public class StarGameRatesActivity extends AppCompatActivity {
}
