package com.synovan.cache;

import com.synovan.core.AdItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class AdQueueManager {
    private static volatile AdQueueManager sInstance;

    /**
     * Lists are created on first enqueue and never removed. A queue name never enqueued reads as
     * size 0 and polls as null.
     */
    private Map<String, LinkedList<AdItem>> queues = new HashMap<>(3);

    private AdQueueManager() {

    }

    public static AdQueueManager getInstance() {
        if (sInstance == null) {
            synchronized (AdQueueManager.class) {
                if (sInstance == null) {
                    sInstance = new AdQueueManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Null ads are dropped. Items keep FIFO order through offer and poll.
     */
    public void enqueue(String queueName, AdItem ad) {
        if (ad == null) {
            return;
        }
        LinkedList<AdItem> list = queues.get(queueName);
        if (list == null) {
            list = new LinkedList<>();
            queues.put(queueName, list);
        }
        list.offer(ad);
    }

    /**
     * Destroys and drops every stale item and keeps the fresh ones in their order. An unknown name
     * does nothing.
     */
    public void removeInvalid(String queueName) {
        LinkedList<AdItem> list = queues.get(queueName);
        if (list != null) {
            Iterator<AdItem> iterator = list.iterator();
            while (iterator.hasNext()) {
                AdItem item = iterator.next();
                if (!item.isFresh()) {
                    item.destroy();
                    iterator.remove();
                }
            }
        }
    }

    // Returns the first fresh item, destroying stale ones on the way.
    public AdItem poll(String queueName) {
        LinkedList<AdItem> list = queues.get(queueName);
        if (list != null) {
            // One call can destroy several stale items before returning the first fresh one, or
            // null once the list is empty.
            while (list.size() > 0) {
                AdItem item = list.poll();
                if (item != null) {
                    if (item.isFresh()) {
                        return item;
                    }
                    item.destroy();
                }
            }
        }
        return null;
    }

    /**
     * Stale items are counted until removeInvalid or poll removes them.
     */
    public int size(String queueName) {
        LinkedList<AdItem> list = queues.get(queueName);
        return list != null ? list.size() : 0;
    }
}
