// Stand-in for multispinnerfilter's KeyPairBoolData (not served by any registry): only the members this app calls.
package com.androidbuts.multispinnerfilter;

public class KeyPairBoolData {

    private long id;
    private String name;
    private boolean selected;

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
