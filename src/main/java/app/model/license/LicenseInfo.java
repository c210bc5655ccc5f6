/*
 * Plain mutable holder for one open-source license entry: name, author, version, license text and
 * url. The no-argument constructor leaves all five fields null.
 */
package app.model.license;

public class LicenseInfo {
    public String name;
    public String author;
    public String version;
    public String license;
    public String url;

    public LicenseInfo() {
    }
    public LicenseInfo(String name, String author, String version, String license, String url) {
        this.name = name;
        this.author = author;
        this.version = version;
        this.license = license;
        this.url = url;
    }
}
