/*
 * Holds one speech example entry: an id, action, name and description plus growing lists of focus
 * words and example phrases. Values go in through setters and add methods and come out only
 * through toString.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpeakCase implements Serializable {
    private String id;
    private List<String> focus = new ArrayList<String>();
    private String action;
    private String name;
    private String desc;
    private List<String> exampleList = new ArrayList<String>();

    public void setId(String id) {
        this.id = id;
    }

    public void addFocus(String focus) {
        this.focus.add(focus);
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String funcDesc) {
        this.desc = funcDesc;
    }

    public void addExample(String exampleList) {
        this.exampleList.add(exampleList);
    }

    @Override
    public String toString() {
        // Each list item is followed by one space, so focus items a and b print as "a b " and an
        // empty list prints as empty text.
        String focus = "";
        for (String item : this.focus) {
            focus += item + " ";

        }
        String exampleList = "";
        for (String item : this.exampleList) {
            exampleList += item + " ";
        }

        return "[id=" + id + ", focus=" + focus + ", action=" + action
                + ", name=" + name + ", desc=" + desc + ", exampleList="
                + exampleList + "]";
    }
}
