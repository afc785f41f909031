/*
 * Mutable record of a log event: a type string, a content id, device and OS strings, the user's
 * language, a numeric platform code and a user string. It has no constructor or logic, so every
 * field starts null and is set one at a time.
 */
package co.alrilix.ss.blueberry.model;

public class LogData {

    String type;
    Integer contentId;
    String device;
    String os;
    String languageUser;
    /**
     * An Integer rather than a String, unlike the neighbouring device and OS fields; nothing here
     * maps its values to names.
     */
    Integer platform;
    String user;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getContentId() {
        return contentId;
    }

    public void setContentId(Integer contentId) {
        this.contentId = contentId;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getLanguageUser() {
        return languageUser;
    }

    public void setLanguageUser(String languageUser) {
        this.languageUser = languageUser;
    }

    public Integer getPlatform() {
        return platform;
    }

    public void setPlatform(Integer platform) {
        this.platform = platform;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
