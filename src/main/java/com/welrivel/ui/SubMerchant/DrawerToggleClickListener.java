/*
 * Toggles the start-side drawer of the DrawerLayout passed in at construction: a click closes the
 * drawer when it is open and opens it otherwise, so one button both shows and hides the menu.
 */
package com.welrivel.ui.SubMerchant;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerToggleClickListener implements View.OnClickListener {
  public final DrawerLayout drawerLayout;

  public DrawerToggleClickListener(DrawerLayout drawerLayout) {
    this.drawerLayout = drawerLayout;
  }

  @Override public final void onClick(View v) {
    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
      drawerLayout.closeDrawer(GravityCompat.START);
    } else {
      drawerLayout.openDrawer(GravityCompat.START);
    }
  }
}
