/*
 * Serves two separate uses, fixed by which constructor ran. Built with no arguments, it collects
 * PropertyValuesHolder entries for View scale and translation, and build() turns them into an
 * array. Built with a Context, it passes setTheme calls on to ThemeInstaller. Calling the builder
 * methods on the Context form, or setTheme on the list form, throws ClassCastException.
 */
package com.android.store.helper;

import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import com.brironia.theme.ThemeInstaller;

public final class ThemeController {
  // Holds either a list of PropertyValuesHolder or a Context, depending on the constructor used
  private Object mContext;
  
  /**
   * Adds one holder per axis so the view scales evenly; scale(0.5f) appends both SCALE_X and
   * SCALE_Y with target 0.5.
   */
  public final void scale(float value) {
    ((ArrayList)this.mContext).add(PropertyValuesHolder.ofFloat(View.SCALE_X, new float[] { value }));
    ((ArrayList<PropertyValuesHolder>)this.mContext).add(PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[] { value }));
  }
  
  public ThemeController(Context context) {
    this.mContext = context;
  }
  
  public final PropertyValuesHolder[] build() {
    // The array is sized to the list's count at call time.
    return ((ArrayList<PropertyValuesHolder>)this.mContext).<PropertyValuesHolder>toArray(new PropertyValuesHolder[((ArrayList<PropertyValuesHolder>)this.mContext).size()]);
  }
  
  public final void translationX(float value) {
    ((ArrayList<PropertyValuesHolder>)this.mContext).add(PropertyValuesHolder.ofFloat(View.TRANSLATION_X, new float[] { value }));
  }
  
  public final void translationY(float value) {
    ((ArrayList<PropertyValuesHolder>)this.mContext).add(PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, new float[] { value }));
  }

  public final void setTheme(String theme) {
    ThemeInstaller.installTheme((Context) this.mContext, theme);
  }
  
  public ThemeController() {
    this.mContext = new ArrayList<PropertyValuesHolder>();
  }
}
