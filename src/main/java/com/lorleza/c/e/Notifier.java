/*
 * Process-wide listener registry: a singleton, created on the first getInstance call, keeps
 * listeners in the order they were added and calls onChanged on each one when notifyListeners
 * runs.
 */
package com.lorleza.c.e;

import java.util.ArrayList;
import java.util.List;

public class Notifier {

    private List<Listener> listeners = new ArrayList<>();

    private Notifier() {
    }

    public static Notifier getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice, and none is ever removed.
     */
    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    public synchronized void notifyListeners() {
        for (Listener listener : listeners) {
            listener.onChanged();
        }
    }

    public interface Listener {
        void onChanged();
    }

    private static class Holder {
        private static Notifier INSTANCE = new Notifier();

    }

}
