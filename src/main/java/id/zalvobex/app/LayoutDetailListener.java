/*
 * A one-method callback carrying two boxed flags, so either argument may be null.
 */
package id.zalvobex.app;

/**
 * Lets a tab fragment dim or hide the bottom navigation of MainActivity while it shows a detail
 * panel.
 */
public interface LayoutDetailListener {

    void LayoutDetailListener(Boolean disabled, Boolean hidden);

}
