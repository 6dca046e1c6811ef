/*
 * Static helpers that turn colour resource ids into colours: tint applies one to a drawable, and
 * TintBuilder resolves an id set on it, treating 0 as unset.
 */
package com.selbero.azimov.support;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Resolves colour resources and tints drawables with them. */
public final class TintResolver {

    private TintResolver() {
    }

    public static void tint(Context context, Drawable drawable, int colorRes) {
        if (drawable != null) {
            // mutate() gives this drawable its own state, so tinting doesn't change other
            // drawables loaded from the same resource.
            drawable.mutate().setTint(ContextCompat.getColor(context, colorRes));
        }
    }

    /** Resolves one colour resource; null when none is set. */
    public static class TintBuilder {
        private final Context context;
        private int colorRes;

        private TintBuilder(Context context) {
            this.context = context;
        }

        public static TintBuilder from(Context context) {
            return new TintBuilder(context);
        }

        public TintBuilder setColorRes(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public Integer resolve() {
            // 0 is never a valid resource id, so it means no colour was set.
            return colorRes == 0 ? null : ContextCompat.getColor(context, colorRes);
        }
    }
}
