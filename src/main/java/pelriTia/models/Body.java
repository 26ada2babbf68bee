package pelriTia.models;

public interface Body {

    String get_tag();
    void set_tag(String value);

    final class Companion {
        public static final String StorageRef = "StorageRef";
        public static final String BodyLink = "BodyLink";
        static final Companion INSTANCE = new Companion();

        private Companion() {

        }
    }

    /**
     * These constants alias the Companion values, so both names read the same strings.
     */
    String StorageRef = Companion.StorageRef;
    String BodyLink = Companion.BodyLink;

}
