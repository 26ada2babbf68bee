// Stand-in for CallMeMaybe's FormatParameters (io.michaelrocks.callmemaybe; the library is not served here): how
// CallMeMaybe formats, i.e. the region whose numbering plan applies.
package io.michaelrocks.callmemaybe;

public final class FormatParameters {
    private final String region;

    private FormatParameters(String region) {
        this.region = region;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getRegion() {
        return region;
    }

    public static final class Builder {
        private String region = "ZZ";

        public Builder region(String region) {
            this.region = region;
            return this;
        }

        public FormatParameters build() {
            return new FormatParameters(region);
        }
    }
}
