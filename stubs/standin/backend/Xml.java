package standin.backend;

/**
 * Builds the XML replies of the stand-in: {@code new Xml().open("a").leaf("b", 1).close("a")}.
 */
final class Xml {

    private final StringBuilder mText = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

    Xml open(String tag) {
        mText.append('<').append(tag).append('>');
        return this;
    }

    Xml close(String tag) {
        mText.append("</").append(tag).append('>');
        return this;
    }

    Xml leaf(String tag, Object value) {
        return open(tag).raw(escape(String.valueOf(value))).close(tag);
    }

    Xml raw(String text) {
        mText.append(text);
        return this;
    }

    @Override
    public String toString() {
        return mText.toString();
    }

    static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String unescape(String value) {
        return value.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&");
    }
}
