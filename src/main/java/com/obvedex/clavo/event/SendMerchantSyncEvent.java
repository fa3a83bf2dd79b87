package com.obvedex.clavo.event;

/**
 * Posted on the Bus (main thread) by SyncService once the current store and its order types are stored.
 */
public class SendMerchantSyncEvent {
}
