package co.alrilix.ss.blueberry.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The ListView of the diagnostic symptoms screen, declared by class name in its layout.
 */
public class CustomListView extends ListView {

    /**
     * Only the two-argument constructor exists, the one layout inflation calls.
     */
    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
