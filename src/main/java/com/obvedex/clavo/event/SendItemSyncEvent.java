/*
 * Carries the id of the store whose sync finished, so a subscriber can tell which store's
 * catalogue is now stored.
 */
package com.obvedex.clavo.event;

/**
 * Posted on the Bus (main thread) by SyncService once the categories and items of the store it was
 * asked for are stored.
 */
public class SendItemSyncEvent {
    private final String merchantId;

    public SendItemSyncEvent(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantId() {
        return merchantId;
    }
}
