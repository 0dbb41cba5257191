/*
 * An abstract latitude and longitude pair, built through a chained Builder that builder() creates
 * as a Location2.Builder; both coordinates are boxed Double, so they can hold null.
 */
package app.model.detail;

/**
 * A latitude and longitude; Location2 is its value implementation.
 */
public abstract class Location3 {
    public abstract Double getLatitude();

    public abstract Double getLongitude();

    public static Builder builder() {
        return new Location2.Builder();
    }

    public abstract static class Builder {
        public abstract Builder setLatitude(Double value);

        public abstract Builder setLongitude(Double value);

        public abstract Location3 build();
    }
}
