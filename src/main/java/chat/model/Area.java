/*
 * Plain holder for one district parsed from the areas array: its key pk and its display name.
 */
package chat.model;

/**
 * 区/县，由 areas 数组解析而来。
 */
public class Area {

    private String pk;
    private String name;

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
