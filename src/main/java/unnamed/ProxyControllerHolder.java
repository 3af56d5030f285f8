/*
 * Holds one ProxyControllerImpl, created when the class loads and shared through a static field.
 */
package unnamed;

import androidx.webkit.internal.ProxyControllerImpl;

public abstract class ProxyControllerHolder {
    public static final ProxyControllerImpl proxyController = new ProxyControllerImpl();
}
