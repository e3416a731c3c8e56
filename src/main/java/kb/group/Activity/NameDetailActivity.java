package kb.group.Activity;

import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class NameDetailActivity extends AppCompatActivity {
    public static LinearLayout layoutSat, layoutSun;
    public static String satPanel = "", sunPanel = "";
}
