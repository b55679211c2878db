package unnamed;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.fileexplorer.ui.MainActivity;
import com.google.android.material.navigation.NavigationBarView;

/**
 * Base of the app's main screens and players. On the main screen it switches the bottom tabs:
 * the tab being left keeps its back stack (saved under its title, listed in openTabTitles) and
 * the chosen one is opened or restored by openTab.
 */
public abstract class Target extends AppCompatActivity implements NavigationBarView.OnItemSelectedListener {

    /** Work that runs on every resume once consent is settled. */
    public void runResumeTasks() {
    }

    public void onConnectionsChanged() {
    }

    public void hideMusicToast() {
    }

    public void refreshServerList() {
    }

    public void showServer(ServerInfo serverInfo) {
    }

    public String getCurrentTabTitle() {
        return null;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        MainActivity main = (MainActivity) this;
        String title = String.valueOf(item.getTitle());
        String current = main.currentTabTitle;
        if (title.equals(current)) {
            return true;
        }
        if (current != null) {
            getSupportFragmentManager().saveBackStack(current);
            if (!main.openTabTitles.contains(current)) {
                main.openTabTitles.add(current);
            }
        }
        main.openTab(item.getItemId(), title);
        return true;
    }
}
