/*
 * A DelegateWrapper subclass that adds nothing beyond passing the delegate up.
 */
package maps.model;

import delegates.RemoteDelegate;

public class MapObjectWrapper extends DelegateWrapper {

    public MapObjectWrapper(RemoteDelegate delegate) {
        super(delegate);
    }
}
