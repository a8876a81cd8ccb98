package com.meltatec.enterprise;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's clock stands still while the main looper idles, so a scroll animation that posts itself until
 * its Scroller is done (ultra-ptr's refresh header) would never end. Here a scroll reaches its end on the first
 * step and is finished on the second.
 */
@Implements(Scroller.class)
public class InstantScroller {
    @RealObject
    private Scroller real;
    /**
     * This is held per shadow, so each Scroller keeps its own step.
     */
    private boolean atEnd;

    @Implementation
    protected boolean computeScrollOffset() {
        // A finished scroller returns false so that the posting loop stops.
        if (real.isFinished()) {
            return false;
        }
        // The first step jumps to the final position and returns true so the caller applies it.
        if (!atEnd) {
            ReflectionHelpers.setField(real, "mCurrX", real.getFinalX());
            ReflectionHelpers.setField(real, "mCurrY", real.getFinalY());
            atEnd = true;
            return true;
        }
        // The reset lets the next scroll on this scroller start over.
        atEnd = false;
        real.forceFinished(true);
        return false;
    }
}
