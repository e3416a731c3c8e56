package kb.group.starline;

import androidx.appcompat.app.AppCompatActivity;

public class StarChartNewActivity extends AppCompatActivity {
}
