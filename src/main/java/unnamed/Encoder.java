package unnamed;

/**
 * Stands for the app's string decoder. Per the project's rules the hidden strings stay hidden:
 * no decoder is written, and encode hands its argument back unchanged.
 */
public final class Encoder {

    /**
     * Returns its argument itself, so null comes back as null and nothing is changed.
     */
    public static String encode(String text) {
        return text;
    }
}
