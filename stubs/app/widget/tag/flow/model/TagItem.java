// Stand-in for the tag model of the TagFlowLayout widget (not served): an id and a shown name.
package app.widget.tag.flow.model;

public class TagItem {
    public int id;
    public String name;

    public TagItem(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
