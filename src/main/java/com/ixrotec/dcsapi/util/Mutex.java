package com.ixrotec.dcsapi.util;

/**
 * A wait-until-released lock: lock() marks the mutex locked and blocks the calling thread until
 * another thread calls unLock(). An unLock() while nothing is locked does nothing.
 */
public class Mutex {
    private final Object syncObj;
    private boolean locked = false;

    /**
     * syncObj is the monitor to wait on; null uses the mutex itself.
     */
    public Mutex(Object syncObj) {
        this.syncObj = (syncObj != null) ? syncObj : this;
    }

    public void lock() {
        synchronized (syncObj) {
            locked = true;
            while (locked) {
                try {
                    syncObj.wait();
                } catch (InterruptedException e) {
                    locked = false;
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public void unLock() {
        synchronized (syncObj) {
            locked = false;
            syncObj.notifyAll();
        }
    }

    public boolean isLocked() {
        synchronized (syncObj) {
            return locked;
        }
    }
}
