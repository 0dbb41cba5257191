// Stand-in for Google Analytics for Play services (com.google.android.gms.analytics), which no
// registry serves. The builders gather the hit's fields into a map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder<T>> {
        protected final Map<String, String> fields = new HashMap<>();

        @SuppressWarnings("unchecked")
        public T set(String name, String value) {
            fields.put(name, value);
            return (T) this;
        }

        /**
         * In this stub the whole URL is stored raw under "&cp", whereas the library parses its utm
         * campaign parameters into separate campaign fields.
         */
        public T setCampaignParamsFromUrl(String url) {
            return set("&cp", url);
        }

        public Map<String, String> build() {
            return new HashMap<>(fields);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) { return set("&ec", category); }

        public EventBuilder setAction(String action) { return set("&ea", action); }

        public EventBuilder setLabel(String label) { return set("&el", label); }

        public EventBuilder setValue(long value) { return set("&ev", Long.toString(value)); }
    }

    public static class TimingBuilder extends HitBuilder<TimingBuilder> {
        public TimingBuilder() {
            set("&t", "timing");
        }

        public TimingBuilder setCategory(String category) { return set("&utc", category); }

        public TimingBuilder setValue(long value) { return set("&utt", Long.toString(value)); }

        public TimingBuilder setVariable(String variable) { return set("&utv", variable); }

        public TimingBuilder setLabel(String label) { return set("&utl", label); }
    }
}
