/*
 * Lets subclasses override only what they need; onPageScrollStateChanged is not implemented here,
 * so every concrete subclass must supply it.
 */
package com.drareren.fenvebex.ctad2019.activities;

import androidx.viewpager.widget.ViewPager;

// No-op defaults for page change callbacks.
public abstract class SimplePageChangeListener implements ViewPager.OnPageChangeListener {
   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public void onPageSelected(int position) {
   }
}
