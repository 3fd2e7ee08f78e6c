/*
 * A TextView subclass that adds no behaviour of its own. The two constructors that take attributes
 * call the empty init(), while the context-only constructor does not.
 */
package com.milevik.num.NearPlace.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 
 * Custom textview
 * 
 *
 */

@SuppressLint("AppCompatCustomView")
public class FontTextview extends TextView{

    /**
     * Views built in code skip init(), so setup added there runs only for views inflated from
     * layouts.
     */
    public FontTextview(Context context) {
        super(context);
      
    }
    public FontTextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FontTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    private void init(){
    }
}
