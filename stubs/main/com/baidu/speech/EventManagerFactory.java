// Stand-in for the Baidu speech recognition SDK (a device service). It hears nothing: it keeps its
// listeners and reports "asr.ready" after "asr.start"; what is recognized is what they are handed.
package com.baidu.speech;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EventManagerFactory {

    public static EventManager create(Context context, String name) {
        return new EventManager() {
            private final List<EventListener> mListeners = new ArrayList<>();

            @Override
            public void send(String name, String params, byte[] data, int offset, int length) {
                if ("asr.start".equals(name)) {
                    for (EventListener listener : new ArrayList<>(mListeners)) {
                        listener.onEvent("asr.ready", "{}", null, 0, 0);
                    }
                }
            }

            @Override
            public void registerListener(EventListener listener) {
                mListeners.add(listener);
            }

            @Override
            public void unregisterListener(EventListener listener) {
                mListeners.remove(listener);
            }
        };
    }
}
