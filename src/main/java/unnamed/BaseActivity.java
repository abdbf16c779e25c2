package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's own base for its screens: an AppCompatActivity.
 */
public class BaseActivity extends AppCompatActivity {
}
