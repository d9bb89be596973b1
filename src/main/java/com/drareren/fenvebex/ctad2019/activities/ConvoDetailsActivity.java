/*
 * Hosts a details screen whose toolbar serves as the action bar, with an up arrow that closes the
 * activity.
 */
package com.drareren.fenvebex.ctad2019.activities;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.ViewIds;

import java.util.HashMap;

public final class ConvoDetailsActivity extends AppCompatActivity {
  /**
   * Lazily created map from view id to view, filled by findCachedView.
   */
  private HashMap viewCache;

  // Looks up a view by id once and caches it for later calls.
  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View cached = (View)this.viewCache.get(id);
    View view;
    // A null lookup result is cached but treated as a miss, so missing ids are searched again.
    if (cached == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    } else {
      view = cached;
    }

    return view;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_convo_details);
    String title = this.getString(R.string.details);
    this.setTitle(title);
    // Installed first so that getSupportActionBar below returns the toolbar's bar and the up arrow
    // shows on it.
    this.setSupportActionBar((Toolbar)this.findCachedView(ViewIds.appToolbar));
    ActionBar actionbar = this.getSupportActionBar();
    if (actionbar != null) {
      actionbar.setDisplayHomeAsUpEnabled(true);
    }

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    Integer itemId;
    if (item != null) {
      itemId = item.getItemId();
    } else {
      itemId = null;
    }

    // Only the home (up) button finishes; every item, including a null one, is reported as handled
    // by returning true.
    if (itemId != null && itemId == android.R.id.home) {
      this.finish();
    }

    return true;
  }
}
