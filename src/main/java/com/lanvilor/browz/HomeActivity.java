package com.lanvilor.browz;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;

import com.lanvilor.browz.category.NewCategoryFragment;

/**
 * The start. Screens are shown in content_frame; the drawer holds MenuListFragment in menu_frame.
 */
public class HomeActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // NewCategoryFragment builds the drawer's menu itself through setUpDrawer.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new NewCategoryFragment(), "NewCategoryFragment").commit();
        }
    }

    /**
     * Opens the drawer when it is closed and closes it when it is open.
     */
    public void openDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Builds the drawer's menu afresh, so that it follows the login state and the language.
     */
    public void setUpDrawer() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu_frame, new MenuListFragment()).commit();
    }

    public void refreshMenu() {
        setUpDrawer();
    }
}
