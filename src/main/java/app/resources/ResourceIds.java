/*
 * Exposes the two wheel view ids as constants for other packages.
 */
package app.resources;

import com.allania.tamil_ilakkanam.R;

public final class ResourceIds {
    public static final int firstId = R.id.wheel_first;
    public static final int secondId = R.id.wheel_second;
}
