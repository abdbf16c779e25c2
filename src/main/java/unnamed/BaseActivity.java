package unnamed;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

/**
 * The app's own base for its screens: an AppCompatActivity that hands out its fragment manager
 * under the name the screens call.
 */
public class BaseActivity extends AppCompatActivity {

    public FragmentManager getBaseFragmentManager() {
        return getSupportFragmentManager();
    }
}
