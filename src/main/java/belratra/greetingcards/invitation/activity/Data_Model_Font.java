package belratra.greetingcards.invitation.activity;

/**
 * One entry of the custom card's font strip: the name shown and the font file in assets.
 */
public class Data_Model_Font {
    private final String name;
    private final String fontFile;

    public Data_Model_Font(String name, String fontFile) {
        this.name = name;
        this.fontFile = fontFile;
    }

    public String getName() {
        return name;
    }

    public String getFontFile() {
        return fontFile;
    }
}
