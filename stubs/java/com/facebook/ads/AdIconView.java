/* Stand-in for Facebook Audience Network's SDK: the view that shows the ad's icon once registered. */
package com.facebook.ads;

import android.content.Context;
import android.widget.ImageView;

public class AdIconView extends ImageView {
    public AdIconView(Context context) {
        super(context);
    }
}
