/*
 * Plays a 200 ms click effect on an icon once per press, driven by repeated pressed-state reports
 * from a view.
 */
package com.brironia.controlcenter;

import android.view.View;

import com.android.launcher3.actioneffect.ActionEffect;
import com.android.launcher3.actioneffect.ItemClickEffect;

public class PressEffectHelper {
    private boolean pressed = false;
    private ActionEffect effect;

    public PressEffectHelper(View iconView) {
        ActionEffect effect = ItemClickEffect.build(iconView);
        effect.duration(200L);
        this.effect = effect;
    }

    /**
     * Starts the effect only on a change from released to pressed; reports while still held do
     * nothing. Example: pressed, pressed, released, pressed starts it twice.
     */
    public void onPressChanged(View view) {
        if(view.isPressed()){
            if(!pressed){
                pressed = true;
                if (effect != null) {
                    effect.start();
                }
            }
        }else{
            if(pressed){
                pressed = false;
            }
        }
    }

}
