/*
 * Immutable latitude and longitude pair implementing Location3, stored as Double objects. The
 * Builder throws on a null value at set time and build fails until both values are set, so an
 * instance never has a null coordinate.
 */
package app.model.detail;

final class Location2 extends Location3 {

    private final Double latitude;
    private final Double longitude;

    @Override
    public Double getLatitude() {
        return latitude;
    }

    @Override
    public Double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Location3)) {
            return false;
        }
        Location3 that = (Location3) o;
        // Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 are unequal;
        // hashCode uses Double.hashCode, which agrees with this.
        return (this.latitude.equals(that.getLatitude())) && (this.longitude.equals(that.getLongitude()));
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.latitude.hashCode();
        h$ *= 1000003;
        h$ ^= this.longitude.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "LocationModel{"
                + "latitude=" + latitude
                + ", longitude=" + longitude
                + "}";
    }

    private Location2(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    static final class Builder extends Location3.Builder {
        private Double latitude;
        private Double longitude;

        /**
         * There is no range check: any non-null value is accepted, including values outside
         * -90..90 or -180..180.
         */
        @Override
        public Location3.Builder setLatitude(Double latitude) {
            if (latitude == null) {
                throw new NullPointerException("Null latitude");
            }
            this.latitude = latitude;
            return this;
        }

        @Override
        public Location3.Builder setLongitude(Double longitude) {
            if (longitude == null) {
                throw new NullPointerException("Null longitude");
            }
            this.longitude = longitude;
            return this;
        }

        @Override
        public Location3 build() {
            // Example: a builder given only a latitude throws "Missing required properties:
            // longitude".
            String missing = "";
            if (this.latitude == null) {
                missing += " latitude";
            }
            if (this.longitude == null) {
                missing += " longitude";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new Location2(this.latitude, this.longitude);
        }
    }

}
