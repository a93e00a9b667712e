// Stand-in for com.google.android.gms.vision.face.Face of Google Play services' mobile vision
// (play-services-vision), which no registry reachable here serves: a found face's box and roll.
// The stand-in detector never finds a face, so none is made.
package com.google.android.gms.vision.face;

import android.graphics.PointF;

public abstract class Face {

    public abstract PointF getPosition();

    public abstract float getWidth();

    public abstract float getHeight();

    public abstract float getEulerZ();
}
