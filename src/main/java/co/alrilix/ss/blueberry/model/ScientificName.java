/*
 * Mutable scientific name made of a name and a suffix, each paired with its own italicized flag.
 */
package co.alrilix.ss.blueberry.model;

public class ScientificName {

    String name;
    /**
     * Both flags are boxed Booleans with no default, so they stay null until set, and unboxing one
     * first throws a NullPointerException.
     */
    Boolean italicized;
    String suffix;
    Boolean suffixItalicized;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getItalicized() {
        return italicized;
    }

    public void setItalicized(Boolean italicized) {
        this.italicized = italicized;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public Boolean getSuffixItalicized() {
        return suffixItalicized;
    }

    public void setSuffixItalicized(Boolean suffixItalicized) {
        this.suffixItalicized = suffixItalicized;
    }
}
