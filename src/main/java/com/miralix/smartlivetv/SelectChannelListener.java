/*
 * Callback with no arguments, fired when a channel item is clicked.
 */
package com.miralix.smartlivetv;

public interface SelectChannelListener {
    void onItemClicked();
}
