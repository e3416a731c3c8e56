package kb.group.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class ViewTicketActivity extends AppCompatActivity {
}
