package com.obvedex.clavo.event;

/**
 * Posted on the Bus (main thread) by SyncService once the current store's categories and items are
 * stored.
 */
public class SendItemSyncEvent {
}
