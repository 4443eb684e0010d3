/*
 * Holds the custom maps-receive permission name as a constant.
 */
package be.jaltatro.vindeenjob;

public final class Manifest
{
    public static final class permission
    {
        public static final String MAPS_RECEIVE="be.jaltatro.app.permission.MAPS_RECEIVE";
    }
}
