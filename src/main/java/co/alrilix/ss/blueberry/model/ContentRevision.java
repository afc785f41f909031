/*
 * Revision record with an id, a title, a description and a minimum required version, each null
 * until set. The version is a String, so ordering versions is left to the caller; plain string
 * comparison would rank "10" before "9".
 */
package co.alrilix.ss.blueberry.model;

public class ContentRevision {

    Integer id;
    String title;
    String description;
    String minimumRequiredVersion;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMinimumRequiredVersion() {
        return minimumRequiredVersion;
    }

    public void setMinimumRequiredVersion(String minimumRequiredVersion) {
        this.minimumRequiredVersion = minimumRequiredVersion;
    }
}
